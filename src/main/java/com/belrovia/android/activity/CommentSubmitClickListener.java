package com.belrovia.android.activity;

import android.view.View;

/**
 * Hands a click of the "load more" button to CommentActivity.onClickEvent, which asks for the next
 * page of comments.
 */
final class CommentSubmitClickListener implements View.OnClickListener {

	final CommentActivity commentActivity;

	CommentSubmitClickListener(CommentActivity commentActivity) {
		this.commentActivity = commentActivity;
	}

	@Override
	public void onClick(View v) {
		commentActivity.onClickEvent(v);
	}

}
