/*
 * Download-button handler for a child row of the offline city list. It keeps the update element
 * and the search record captured when the row was bound. On click it passes both, through the
 * adapter's activity, to OfflineMapActivity.toggleDownload.
 */
package com.belrovia.android.activity;

import android.view.View;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;

final class OfflineChildDownloadListener implements View.OnClickListener {

	/**
	 * The element is captured at bind time, so it reflects the download state from when the row
	 * was last drawn.
	 */
	private final MKOLUpdateElement mkolUpdateElement;
	private final MKOLSearchRecord item;
	final OfflineCityListAdapter adapter;
	
	OfflineChildDownloadListener(OfflineCityListAdapter adapter, 
			MKOLUpdateElement mkolUpdateElement, MKOLSearchRecord item) {
		this.adapter = adapter;
		this.mkolUpdateElement = mkolUpdateElement;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		OfflineMapActivity.toggleDownload(adapter.offlineMapActivity, mkolUpdateElement, item.cityID);	
	}

}
