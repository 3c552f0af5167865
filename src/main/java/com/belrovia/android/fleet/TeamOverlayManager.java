/*
 * Overlay manager for the team map. It collects marker options in a list that the base
 * OverlayManager reads through getOverlayOptions, and it clears them from the map and from the
 * list together. Marker clicks are forwarded to TeamBaseActivity.handleMarkerClick.
 * createBubbleIcon draws a name in white onto a copy of the bubble drawable for use as a marker
 * icon.
 */
package com.belrovia.android.fleet;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.bolaa.ichehi.R;

import java.util.ArrayList;
import java.util.List;

public final class TeamOverlayManager extends OverlayManager {
    List overlays = new ArrayList();
    final TeamBaseActivity activity;

    public TeamOverlayManager(TeamBaseActivity activity, BaiduMap baiduMap) {
        super(baiduMap);
        this.activity = activity;
    }
    
 	// add name to marker pictrue
    public final BitmapDescriptor createBubbleIcon(String name) {
    	// The resource bitmap is copied as a mutable ARGB_8888 bitmap because Canvas needs a
    	// mutable target and drawing must not alter the drawable's own bitmap.
    	Bitmap bmOverlay = ((BitmapDrawable)activity.getResources().getDrawable(R.drawable.icon_map_bubble_n)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bmOverlay);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        int offsetY = 0, offsetX = 0;
        // One character is drawn at size 30, 8 left of centre and 4 down; longer names use size
        // 20, 11 left of centre. For a 100x80 bitmap, a single character has its baseline start at
        // x 42, y 44.
        if(name.length() < 2){
          	paint.setTextSize(30);
          	offsetX = 8;
          	offsetY = 4;
          }else{
          	paint.setTextSize(20);
          	offsetX = 11;
          	offsetY = 0;
          }
          canvas.drawText(name, bmOverlay.getWidth()/2 - offsetX, offsetY + bmOverlay.getHeight()/2, paint); // 绘制text
        
          return BitmapDescriptorFactory.fromBitmap(bmOverlay);
    }
    
    /**
     * 清除所有Overlay
     */
    public final void clearOverlays() {
    	super.removeFromMap();
    	overlays.clear();
    }

    /**
     * 添加Overlay
     * 
     * @param ol
     */
    public final void addOverlay(OverlayOptions ol) {
    	overlays.add(ol);
    }
   
	
	@Override
	public final List getOverlayOptions() {
		return overlays;
	}

	@Override
	public final boolean onMarkerClick(Marker marker) {
		return TeamBaseActivity.handleMarkerClick(activity, marker);
	}
}
