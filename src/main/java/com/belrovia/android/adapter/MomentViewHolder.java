/*
 * Only public fields and no methods; whoever fills the holder assigns each view, and any field
 * never assigned stays null, so code reading the holder must not assume a field is set just
 * because the layout has that view.
 */
package com.belrovia.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one MomentsAdapter row, looked up once and kept as the row's tag.
 */
final class MomentViewHolder {
	/**
	 * Each field holds one view of the row so the adapter can reach it without searching the row's
	 * hierarchy again.
	 */
	public LinearLayout goodLayout;
	public LinearLayout deleteLayout;
	public LinearLayout replyLayout;
	public LinearLayout praiseLayout;
	public LinearLayout tipLayout;
	public LinearLayout commentClickLayout;
	public LinearLayout goodClickLayout;
	public ImageView avatarImage;
	public ImageView momentImage;
	public ImageView goodIcon;
	public ImageView replyAvatarImage;
	public ImageView praisedAvatarImage;
	public TextView goodCountView;
	public TextView praiseCountView;
	public TextView commentCountView;
	public TextView tipView;
	public TextView timeView;
	public TextView nameView;
	public TextView replyTimeView;
	public TextView replyNameView;
	public TextView replyContentView;
	public TextView contentView;
	public TextView toggleView;
	public TextView refContentView;
	public TextView tagView;
	public View topDivider;
}
