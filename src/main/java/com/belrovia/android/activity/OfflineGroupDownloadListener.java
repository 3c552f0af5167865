/*
 * Download-button handler for a childless group row in the offline city list. It keeps the update
 * element found at bind time and the group's search record. On click it passes the element and the
 * record's cityID to OfflineMapActivity.toggleDownload.
 */
package com.belrovia.android.activity;

import android.view.View;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;

final class OfflineGroupDownloadListener implements View.OnClickListener {

	/**
	 * The element is captured when the row was bound, so it reflects the download state at that
	 * time.
	 */
	private final MKOLUpdateElement mkolUpdateElement;
	private final MKOLSearchRecord record;
	final OfflineCityListAdapter adapter;
	
	OfflineGroupDownloadListener(OfflineCityListAdapter adapter, 
			MKOLUpdateElement mkolUpdateElement, MKOLSearchRecord record) {
		this.adapter = adapter;
		this.mkolUpdateElement = mkolUpdateElement;
		this.record = record;
	}

	@Override
	public void onClick(View v) {
	    OfflineMapActivity.toggleDownload(adapter.offlineMapActivity, mkolUpdateElement, record.cityID);							
	}
}
