/*
 * Public view fields for one child row plus a final back-reference to the adapter that made it;
 * the constructor sets only that reference, so every view field stays null until assigned.
 */
package com.belrovia.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one child row; the byte argument only selects this constructor and is never read.
 */
final class TripPointViewHolder {
	public LinearLayout commentImageList;
	public LinearLayout endLayout;
	public LinearLayout editLayout;
	public LinearLayout forEditLayout;
	public LinearLayout forCommentLayout;
	public ImageView tpLinkIcon;
	public ImageView endIcon;
	public ImageView editIcon;
	public ImageView commIcon;
	public TextView commentNumText;
	public TextView contentText;
	public TextView budgetText;
	public TextView durationText;
	public TextView addressText;
	public TextView timeText;
	public TextView editText;
	public View editDivider;
	public View endDivider;

	/**
	 * Fixed at construction, so a holder always belongs to the one adapter that created it.
	 */
	final TripPointExpandableAdapter adapter;

	TripPointViewHolder(TripPointExpandableAdapter adapter, byte unused) {
		this.adapter = adapter;
	}
}
