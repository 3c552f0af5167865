/*
 * Delete-button handler for a row in the downloaded-map list. On click it shows a ConfirmDialog
 * whose action is an OfflineDeleteConfirmListener that carries the same update element.
 */
package com.belrovia.android.activity;

import android.view.View;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.belrovia.android.popupwindow.ConfirmDialog;

final class OfflineDeleteClickListener implements View.OnClickListener {

	private final MKOLUpdateElement item;
	final OfflineDoneCityAdapter adapter;
	
	OfflineDeleteClickListener(OfflineDoneCityAdapter adapter, MKOLUpdateElement item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// When the element's cityID is 0 or negative, the click does nothing and no dialog
		// appears.
		if (item.cityID>0) {
			// %s is filled with the element's cityName.
			String message = String.format("确认删除(%s)的离线地图？", item.cityName);
			ConfirmDialog dialog = new ConfirmDialog(adapter.offlineMapActivity,
					"确认", message,
					"是",
					"否 ",
					new OfflineDeleteConfirmListener(this, item));
			dialog.show();
		}
	}


}
