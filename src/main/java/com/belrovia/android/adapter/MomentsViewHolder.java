/*
 * Only public fields and no methods; each starts null and is set by whoever builds the holder, so
 * a field left unassigned stays null. It is separate from MomentViewHolder, and the two have
 * different field sets.
 */
package com.belrovia.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one MomentsAdapter2 row, looked up once and kept as the row's tag.
 */
final class MomentsViewHolder {
	/**
	 * The fields hold the row's views so the adapter reaches them without searching the row again.
	 */
	public LinearLayout goodLayout;
	public LinearLayout deleteLayout;
	public LinearLayout replyLayout;
	public LinearLayout goodsLayout;
	public LinearLayout replyContainer;
	public LinearLayout goodContainer;
	public ImageView avatarImage;
	public ImageView momentImage;
	public ImageView goodIcon;
	public ImageView commentTitlePic;
	public ImageView goodsPicImage;
	public TextView goodNumText;
	public TextView goodsNumsPicText;
	public TextView commentText;
	public TextView timeText;
	public TextView nameText;
	public TextView commentTimeText;
	public TextView commentNameText;
	public TextView commentContentText;
	public TextView contentText;
	public TextView refContentText;
	public View topDivider;
}
