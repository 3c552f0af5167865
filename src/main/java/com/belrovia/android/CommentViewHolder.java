/*
 * Holds the four views of one comment row so CardCommentAdapter can refill a recycled row without
 * looking the views up again.
 */
package com.belrovia.android;

import com.belrovia.android.view.EmoticonsTextView;
import com.belrovia.android.view.HandyTextView;
import com.belrovia.android.view.RoundImageView;

final class CommentViewHolder {

	RoundImageView avatar;
	EmoticonsTextView content;
	EmoticonsTextView name;
	HandyTextView time;
	final CardCommentAdapter adapter;

	CommentViewHolder(CardCommentAdapter adapter) {
		this.adapter = adapter;
	}

}
