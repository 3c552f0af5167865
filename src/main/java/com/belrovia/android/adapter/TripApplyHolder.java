/*
 * Cache of the avatar, name, tip, time and sex-icon views plus the three action buttons of one
 * TripApplyAdapter row, stored as the row's tag.
 */
package com.belrovia.android.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class TripApplyHolder {
	public ImageView avatarView;
	public TextView nameView;
	public TextView payStatusView;
	public TextView timeView;
	public Button applyButton;
	public Button cancelButton;
	public Button messageButton;
	public ImageView sexView;
}
