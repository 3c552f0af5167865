/*
 * Adapter for the search list on the location map screen. It has three modes, chosen by the
 * activity: search history, suggested cities, or POI results from the static lastResult. getCount,
 * getView and notifyDataSetChanged each check isShowingHistory before isSuggestingCity, so all
 * three agree on the mode. notifyDataSetChanged also sets the tip label above the list. Rows reuse
 * a PoiViewHolder kept in the view's tag.
 */
package com.belrovia.android.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.bolaa.ichehi.R;
import com.belrovia.android.util.AppUtils;

public final class PoiListAdapter extends ArrayAdapter {
	
    private LayoutInflater inflater;

    final LocationMapActivity activity;
    
	public PoiListAdapter(LocationMapActivity activity, Context ctx) {
		// The ArrayAdapter's own item list is never filled here; getCount and getView read the
		// activity's data instead.
		super(ctx, R.layout.row_poi);
		this.activity = activity;
		this.inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		// History takes priority over results. With no history shown and no result the count is 0,
		// and a POI list that isEmptyList accepts also gives 0.
		if (activity.isShowingHistory()) {
			return activity.searchHistory.size();
		} else if (LocationMapActivity.lastResult != null) {
			if (LocationMapActivity.isSuggestingCity()) {
				return LocationMapActivity.lastResult.getSuggestCityList().size();
			} else {
				if (AppUtils.isEmptyList(LocationMapActivity.lastResult.getAllPoi())) {
					return 0;
				}
				return LocationMapActivity.lastResult.getAllPoi().size(); 
			}
		} else {
			return 0;
		}
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View view = null;
        if (convertView == null) {
            view = inflater.inflate(R.layout.row_poi, parent, false);
        } else {
            view = convertView;
        }
        // The tag is null on a freshly inflated row, so each row view builds its holder once and
        // reuses it when recycled.
        PoiViewHolder holder = (PoiViewHolder) view.getTag();
        if (holder == null) {
            holder = new PoiViewHolder(this);
            holder.line1 = (TextView) view.findViewById(R.id.tv_line1);
            holder.line2 = (TextView) view.findViewById(R.id.tv_line2);
            view.setTag(holder);
        }
        // Positions at or beyond the current count are drawn blank instead of being read from the
        // data.
        if (position < getCount()) {
	        if (activity.isShowingHistory()) {
	        	holder.line1.setText((CharSequence) activity.searchHistory.get(position));
	        	holder.line2.setText("");
	        } else {
		        if (!LocationMapActivity.isSuggestingCity()) {	    	        
		        	PoiInfo r = LocationMapActivity.lastResult.getAllPoi().get(position);
		        	holder.line1.setText(r.name);
		        	holder.line2.setText(r.address);
		        } else {
		        	CityInfo c = LocationMapActivity.lastResult.getSuggestCityList().get(position);
		        	holder.line1.setText(c.city);
		        	// The second line shows the city's result count followed by a fixed unit
		        	// string.
		        	holder.line2.setText(c.num + " 条");
		        }
	        }
        } else {
            holder.line1.setText("");
        	holder.line2.setText("");
        }
        return view;
    }

	@Override
	public void notifyDataSetChanged() {
		// The label follows the same order as getCount. It checks history first, then shows
		// results unless cities are being suggested, which includes the case with no result.
		super.notifyDataSetChanged();
    	if (activity.isShowingHistory()) {
    		activity.searchTipsView.setText("搜索历史");
    	} else if (!LocationMapActivity.isSuggestingCity()){
    		activity.searchTipsView.setText("搜索结果");
    	} else {
    		activity.searchTipsView.setText("请选择推荐城市搜索");
    	}
	}
	
}
