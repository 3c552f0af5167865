/*
 * Expandable list adapter over offlineMapActivity.cityList. A group that has childCities is drawn
 * as a title row with an expand indicator. Its child 0 is the group's own record and the remaining
 * children are its child cities. A group without childCities is drawn as a downloadable leaf row.
 * Each downloadable row shows a name and a size from formatDataSize. It looks up its download
 * state by cityID through findUpdateElement and updateCityItemState, and gets a listener that
 * calls toggleDownload.
 */
package com.belrovia.android.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.bolaa.ichehi.R;

public final class OfflineCityListAdapter extends BaseExpandableListAdapter {

	private Context context = null;
    /**
     * These are scratch references, reassigned on every getChildView and getGroupView call. They
     * point at the row bound most recently, not at any particular row.
     */
    TextView cityNameView;
    TextView sizeView;
    TextView rateView;
    ImageButton downloadButton;
	final OfflineMapActivity offlineMapActivity;

	public OfflineCityListAdapter(OfflineMapActivity offlineMapActivity, Context context) {
		super();
		this.offlineMapActivity = offlineMapActivity;
		this.context = context;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// the first child is the province record itself
		if (childPosition == 0) {
			return  offlineMapActivity.cityList.get(groupPosition);
		}
		// Other children are shifted by one, so childPosition 3 reads childCities.get(2). A group
		// without a child list reports 0 children, so the list does not ask for its children.
		return ((MKOLSearchRecord) offlineMapActivity.cityList.get(groupPosition)).childCities != null ? ((MKOLSearchRecord) offlineMapActivity.cityList
				.get(groupPosition)).childCities.get(childPosition - 1) : null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are city ids, so child 0 has the same id as its group because both are the
		// same record.
		return (long) ((MKOLSearchRecord) getChild(groupPosition, childPosition)).cityID;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, 
							 View convertView, ViewGroup parent) {
		MKOLSearchRecord item = (MKOLSearchRecord) getChild(groupPosition, childPosition);
		// Two fixed suffix strings are stripped from the map SDK's name before it is displayed.
		String cityName = item.cityName.replace("级行政单位","").replace("自治州", "");
		
		// The first child stands for the whole group record, so it drops one more fixed string and
		// gets a fixed suffix appended.
		if (childPosition == 0) {
			cityName = cityName.replace("省","");
			cityName += "(全省)";
		}
		
		// A recycled row is reused when one is given. Its views are looked up again each time
		// because no holder is stored.
		if (convertView == null) {
			LayoutInflater factory = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = factory.inflate(R.layout.offline_item_city, null);
		}

		cityNameView = (TextView) convertView.findViewById(R.id.tvCity);
		sizeView = (TextView) convertView.findViewById(R.id.tvSize);
		rateView = (TextView) convertView.findViewById(R.id.tvRate);
		downloadButton = (ImageButton) convertView.findViewById(R.id.btnDownload);

		cityNameView.setText(cityName);
		sizeView.setText(OfflineMapActivity.formatDataSize(item.size));
		// Download state is looked up by cityID on every bind, so a redraw picks up the activity's
		// current download list.
		MKOLUpdateElement mkolUpdateElement = OfflineMapActivity.findUpdateElement(offlineMapActivity, item.cityID);
		OfflineMapActivity.updateCityItemState(mkolUpdateElement, downloadButton, rateView);
		
		// Each bind creates a new listener carrying this row's record and element, replacing the
		// listener of a recycled row.
		downloadButton.setOnClickListener(new OfflineChildDownloadListener(this, mkolUpdateElement, item));
				

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// A group with childCities gets one extra slot for its own record, so 3 child cities give
		// 4 children. A group without them has 0 children and is drawn as a leaf in getGroupView.
		return (((MKOLSearchRecord) offlineMapActivity.cityList.get(groupPosition)).childCities != null ?
				((MKOLSearchRecord) offlineMapActivity.cityList
				.get(groupPosition)).childCities.size() + 1 : 0);
	}

	@Override
	public Object getGroup(int groupPosition) {

		return offlineMapActivity.cityList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {

		return offlineMapActivity.cityList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {

		return (long) ((MKOLSearchRecord) offlineMapActivity.cityList.get(groupPosition)).cityID;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		MKOLSearchRecord gcur = (MKOLSearchRecord) getGroup(groupPosition);
		int haveChild = getChildrenCount(groupPosition);
		String cityName = gcur.cityName;

		View v = null;
		// convertView is ignored for groups, so a new wrapper and title view are built on every
		// call.
		if (haveChild > 0) {
			cityName = OfflineMapActivity.trimCityName(cityName);
			LinearLayout linearLayout = new LinearLayout(offlineMapActivity);
			RelativeLayout re = (RelativeLayout) LayoutInflater.from(context)
					.inflate(R.layout.offline_item_city_title, null);
			cityNameView = (TextView) re.findViewById(R.id.tvCity);
			ImageView downView = (ImageView) re.findViewById(R.id.btnExpand);
			cityNameView.setText(cityName);
			// The indicator drawable follows the group's expanded state.
			if (isExpanded)
				downView.setBackgroundResource(R.drawable.offline_unfolding);
			else
				downView.setBackgroundResource(R.drawable.offline_folding);
			linearLayout.addView(re);
			v = linearLayout;
		} else {
			// A childless group is itself downloadable. It uses the same state lookup as a child
			// row, with a group listener bound to its record.
			RelativeLayout re = (RelativeLayout) LayoutInflater.from(context)
					.inflate(R.layout.offline_item_city_parent, null);
			v = re;
	        cityNameView = (TextView) v.findViewById(R.id.tvCity);
	        sizeView = (TextView) v.findViewById(R.id.tvSize);
	        rateView = (TextView) v.findViewById(R.id.tvRate);
	        downloadButton = (ImageButton) v.findViewById(R.id.btnDownload);

			cityNameView.setText(cityName);
			sizeView.setText(OfflineMapActivity.formatDataSize(gcur.size));
			MKOLUpdateElement mkolUpdateElement = OfflineMapActivity.findUpdateElement(offlineMapActivity, gcur.cityID);
			OfflineMapActivity.updateCityItemState(mkolUpdateElement, downloadButton, rateView);
			downloadButton.setOnClickListener(new OfflineGroupDownloadListener(this, mkolUpdateElement, gcur));
		}
		return v;
	}

	@Override
	public boolean hasStableIds() {

		// Ids are city ids, not positions.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

}
