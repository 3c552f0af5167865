/*
 * List adapter for the downloaded-map list, backed directly by offlineMapActivity.updateInfos.
 * Each row shows the city name and a download state set by updateDownloadItemState. It gets two
 * listeners bound to that row's element: one for the delete button, which asks for confirmation,
 * and one for the download button, which toggles the download.
 */
package com.belrovia.android.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.bolaa.ichehi.R;

public final class OfflineDoneCityAdapter extends BaseAdapter {
	final OfflineMapActivity offlineMapActivity;
	
	public OfflineDoneCityAdapter(OfflineMapActivity offlineMapActivity) {
		super();
		this.offlineMapActivity = offlineMapActivity;
	}

	@Override
	public int getCount() {
		// The count and the items read the activity's list directly, so changes to that list
		// appear once the list is redrawn.
		return offlineMapActivity.updateInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return offlineMapActivity.updateInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so the ids of later rows shift when an element is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MKOLUpdateElement item = (MKOLUpdateElement) getItem(position);
		// A fresh row is inflated on every call and convertView is ignored, so no state carries
		// over between rows.
		convertView = View.inflate(offlineMapActivity, R.layout.offline_item_city_done, null);

		ImageButton btnDelete = (ImageButton) convertView.findViewById(R.id.btnDel);
		ImageButton btnDownload = (ImageButton) convertView.findViewById(R.id.btnDownload);
		TextView tvCity = (TextView) convertView.findViewById(R.id.tvCity);
		TextView tvRate = (TextView) convertView.findViewById(R.id.tvRate);
		tvCity.setText(item.cityName);
		OfflineMapActivity.updateDownloadItemState(item, btnDownload, tvRate);
		
		btnDelete.setOnClickListener(new OfflineDeleteClickListener(this, item));

		btnDownload.setOnClickListener(new OfflineDownloadClickListener(this, item));

		return convertView;
	}

}
