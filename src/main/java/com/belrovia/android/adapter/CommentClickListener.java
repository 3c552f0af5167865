/*
 * Opens the detail screen of a moment from its comment area, using the moment id captured when the
 * row was bound.
 */
package com.belrovia.android.adapter;

import android.view.View;

import com.belrovia.android.activity.MomentDetailActivity;

final class CommentClickListener implements View.OnClickListener {
	final MomentsAdapter adapter;
	private final String id;

	CommentClickListener(MomentsAdapter paramBase, String paramString) {
		this.adapter = paramBase;
		this.id = paramString;
	}

	public final void onClick(View paramView) {
		MomentDetailActivity.start(adapter.context, id);
	}
}
