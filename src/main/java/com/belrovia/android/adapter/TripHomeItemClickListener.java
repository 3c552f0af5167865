/*
 * Handles clicks on one grid cell. When the item has a command, it is passed to
 * BaseActivity.emMsgCmdHandler with the grid adapter's context; a null command does nothing.
 */
package com.belrovia.android.adapter;

import android.view.View;

import com.belrovia.android.BaseActivity;
import com.belrovia.android.entity.TripHomeItemEntity;

final class TripHomeItemClickListener implements View.OnClickListener {
	final TripHomeGridAdapter adapter;
	private final TripHomeItemEntity entity;
	TripHomeItemClickListener(TripHomeGridAdapter adapter,
			TripHomeItemEntity item) {
		this.adapter = adapter;
		this.entity = item;
		
	}

	@Override
	public final void onClick(View window) {
		if(this.entity.getiCmd() != null){
			BaseActivity.emMsgCmdHandler(this.adapter.context,entity.getiCmd());
		}
		

	}

}
