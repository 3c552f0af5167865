/*
 * Confirm action for deleting a downloaded offline map. It removes the city by cityID through
 * OfflineMapManager's offline map, and then asks the activity to refresh its views.
 */
package com.belrovia.android.activity;

import android.content.DialogInterface;
import android.util.Log;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.belrovia.android.util.OfflineMapManager;

final class OfflineDeleteConfirmListener implements DialogInterface.OnClickListener {

	private final MKOLUpdateElement item;
	final OfflineDeleteClickListener parent;
	
	OfflineDeleteConfirmListener(OfflineDeleteClickListener parent, MKOLUpdateElement item) {
		this.parent = parent;
		this.item = item;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any exception is logged and swallowed, so a failed removal leaves the views unrefreshed.
		try {
			OfflineMapManager.getInstance()
				   .getOfflineMap().remove(this.item.cityID);
			parent.adapter.offlineMapActivity.refreshViews();
		} catch (Exception e) {
			// String.valueOf turns a null message into the text "null" before it is logged.
			Log.e("删除离线地图出错", String.valueOf(e.getMessage()), e);
		}
	}

}
