/*
 * Caches the views of one group row, including the outer RelativeLayout, and keeps the
 * GroupAdapter that built it; GroupAdapter stores it as the row's tag.
 */
package com.belrovia.android.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class GroupHolder {
	public ImageView avatar;
	public ImageView groupIcon;
	public TextView name;
	public TextView online;
	public RelativeLayout layout;
	public TextView member;
	public TextView display;
	
	final GroupAdapter owner;
	public GroupHolder(GroupAdapter owner) {
		this.owner = owner;
	}
}
