/*
 * Cache of the avatar, time, name, quoted text and content views of one ReplyAdapter row.
 */
package com.belrovia.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class ReplyHolder {
	protected ReplyHolder() {
	}

	public ImageView avatarView;
	public TextView timeView;
	public TextView nameView;
	public TextView refContentView;
	public TextView contentView;
}
