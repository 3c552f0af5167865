/*
 * Cache of the title, info, number picker and sum views of one fee row, built once per inflated
 * row by FeeListAdapter and stored as that row's tag.
 */
package com.belrovia.android.adapter;

import android.widget.TextView;

import com.belrovia.android.view.SelecteNumView;

public final class FeeItemHolder {
	final FeeListAdapter owner;
	public TextView titleView;
	public TextView infoView;
	public SelecteNumView numView;
	public TextView sumView;

	public FeeItemHolder( final FeeListAdapter owner, final TextView titleView, final TextView infoView,
			final SelecteNumView numView, final TextView sumView ) {
		this.owner = owner;
		this.titleView = titleView;
		this.infoView = infoView;
		this.numView = numView;
		this.sumView = sumView;
	}
}
