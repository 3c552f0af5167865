/*
 * Builds the title-bubble text for a tapped marker. A marker whose extra bundle has MY_MARKER set
 * shows its own title. Any other marker is matched by its index extra to a POI in the activity's
 * last search result, and that POI also becomes the activity's selectedPoi.
 */
package com.belrovia.android.activity;

import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.search.core.PoiInfo;
import com.belrovia.android.util.AppUtils;

final class LocationMarkerClickListener implements OnMarkerClickListener {
    final LocationMapActivity activity;

    LocationMarkerClickListener(LocationMapActivity a) {
        super();
        this.activity = a;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        boolean isMyMarker = false;
        if (marker.getExtraInfo() != null) {
        	isMyMarker = marker.getExtraInfo().getBoolean("MY_MARKER");
        }
        		
        String text = "";
        if (isMyMarker) {
        	text = marker.getTitle();
        } else {
            
        	PoiInfo info = null;   
        	// The POI lookup needs extras on the marker and a last result with a POI list.
        	// Otherwise the text stays empty and selectedPoi keeps its old value.
        	if (marker.getExtraInfo() != null && activity.lastResult != null && activity.lastResult.getAllPoi() != null) {
	        	int index = marker.getExtraInfo().getInt("index");
	       	
	            // An index outside the list, for example 5 when there are three POIs, leaves info
	            // null. The bubble text then stays empty and selectedPoi is set to null.
	            if ((index < 0) || (index >= activity.lastResult.getAllPoi().size())) {
	            	info = null;
	            } else {
	            	if (index >= activity.lastResult.getAllPoi().size()) {
	            		info = null;
	            	} else {
	            		info = activity.lastResult.getAllPoi().get(index);
	            	}
	            }
	            if (info != null) {
	            	marker.setTitle(info.name);
	            	// The name and the address go through truncateWithSuffix with limits of 10 and
	            	// 15, one per line, and the marker's own title is replaced by the full POI
	            	// name.
	            	text = AppUtils.truncateWithSuffix(info.name, 10, "...")+"\n"+
	            		   AppUtils.truncateWithSuffix(info.address, 15, "...")+"\n";
	            }
	                        
	            activity.selectedPoi = info;        
        	}        	
        }
        
        activity.showTitleBubble(marker.getPosition(), text);

        // Returning true marks the tap as handled.
        return true;
    }
    
}
