/*
 * Download-button handler for a row in the downloaded-map list. It passes the row's element, and
 * that element's own cityID, to OfflineMapActivity.toggleDownload.
 */
package com.belrovia.android.activity;

import android.view.View;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;

final class OfflineDownloadClickListener implements View.OnClickListener {

	private final MKOLUpdateElement item;
	final OfflineDoneCityAdapter adapter;
	
	OfflineDownloadClickListener(OfflineDoneCityAdapter adapter, MKOLUpdateElement item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		OfflineMapActivity.toggleDownload(adapter.offlineMapActivity, this.item, this.item.cityID);
	}

}
