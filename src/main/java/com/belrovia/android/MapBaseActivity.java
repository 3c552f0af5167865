/*
 * Shows one location on a Baidu map using a single static BaiduMapEntity and at most one marker.
 * Coordinates are exchanged with callers as integers in units of 1/256 arc-second. setCoordinate
 * decodes incoming integers, converts them with BaiduMapManager.toBaiduCoord and refreshes the
 * marker. getEncodedLongitude and getEncodedLatitude convert the entity back and encode it.
 * initViews must run before refreshMarker, which onResume calls, because initViews creates the map
 * and a fresh entity.
 */
package com.belrovia.android;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.bolaa.ichehi.R;
import com.belrovia.android.activity.LocationMapActivity;
import com.belrovia.android.entity.BaiduMapEntity;
import com.belrovia.android.util.BaiduMapManager;
import com.belrovia.android.util.LocationTracker;

public class MapBaseActivity extends BaseActivity {
	private BaiduMap baiduMap = null;
	private MapView mapView = null;
	/**
	 * Because this field is static, all instances share it and each initViews call replaces it.
	 * The static encoders read whichever entity is current at the time.
	 */
	protected static BaiduMapEntity entity = null;
	private Marker marker = null;
	private TextView clearLonLatText;
	private TextView noLonLatText;

	/**
	 * The result is degrees times 3600 times 256, so 116.0 gives 116 * 3600 * 256 = 106905600. An
	 * entity without a positive coordinate yields 0.
	 */
	protected static int getEncodedLongitude() {
		return (int) ((convertCoordinate().longitude * 3600.0) * 256);
	}

	private void moveMapTo(LatLng pos, float zoom) {
		// A zoom of 0 means keep the entity's stored zoom.
		if (0.0f == zoom) {
			zoom = entity.getZoom();
		}
		MapStatus mapStatus = new MapStatus.Builder().target(pos).zoom(zoom)
				.build();
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mapStatus);
		baiduMap.setMapStatus(mapStatusUpdate);
	}

	public static void setEntity(BaiduMapEntity entity2) {
		entity = entity2;
	}

	protected static int getEncodedLatitude() {
		return (int) ((convertCoordinate().latitude * 3600.0) * 256);
	}

	void openLocationMap() {
		LocationMapActivity.start(this, entity.getLon(), entity.getLat(),
				entity.getZoom(), entity.getName());
	}

	final void refreshMarker() {
		if (ExtraKeys.isNonZero(entity.getLon())
				&& ExtraKeys.isNonZero(entity.getLat())) {
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_marka);
			LatLng pos = new LatLng(entity.getLat(), entity.getLon());

			// The marker is created once and moved afterwards, and it is removed when the
			// coordinate is cleared, so at most one marker exists.
			if (marker == null) {
				// 构建MarkerOption，用于在地图上添加Marker
				MarkerOptions option = new MarkerOptions().position(pos)
						.icon(bitmap).zIndex(9).draggable(false);
				// 在地图上添加Marker，并显示
				marker = (Marker) baiduMap.addOverlay(option);
			} else {
				marker.setPosition(pos);
			}
			moveMapTo(pos, 0.0f);
			showCtrl(noLonLatText, false);
			showCtrl(clearLonLatText, true);
		} else {
			// When there is no coordinate, the marker is removed. The map centres on the device
			// location at zoom 15, but only if both of its values are non-zero.
			showCtrl(noLonLatText, true);
			showCtrl(clearLonLatText, false);
			if (marker != null) {
				marker.remove();
				marker = null;
			}
			double curLat = LocationTracker.getInstance().getLatitude();
			double curLon = LocationTracker.getInstance().getLongitude();
			if (ExtraKeys.isNonZero(curLat) && ExtraKeys.isNonZero(curLon)) {
				moveMapTo(new LatLng(curLat, curLon), 15.0f);
			}
		}
	}

	// Converts the entity's BD-09 coordinate to GCJ-02
	private static LatLng convertCoordinate() {
		LatLng retVal = new LatLng(0D, 0D);
		if (entity == null || !ExtraKeys.isNonZero(entity.getLon())
				|| !ExtraKeys.isNonZero(entity.getLat())) {
			retVal = new LatLng(0D, 0D);
		} else {
			double x_pi = 52.35987755982988;
			double lat = entity.getLat();
			double lon = entity.getLon();
			double newLon = 0.0;
			double newLat = 0.0;
			// Only a pair with both values positive is converted; any other pair leaves the result
			// at 0, 0.
			if (0.0 < lat && 0.0 < lon) {
				double x = lon - 0.0065;
				double y = lat - 0.006;
				double z = Math.sqrt(x * x + y * y) - 0.00002
						* Math.sin(y * x_pi);
				double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
				newLon = z * Math.cos(theta);
				newLat = z * Math.sin(theta);
				retVal = new LatLng(newLat, newLon);
			}
		}
		return retVal;
	}

	protected final void setCoordinate(int lon, int lat) {
		if (ExtraKeys.isNonZero(lon) && ExtraKeys.isNonZero(lat)) {
			// This reverses the encoders: 106905600 / 3600 / 256 = 116.0 degrees. The decoded
			// degrees pass through BaiduMapManager.toBaiduCoord before being stored, and the zoom
			// is reset to 16.
			double tlon = ((lon / 3600.0) / 256);
			double tlat = ((lat / 3600.0) / 256);
			if (entity != null && 0.0 < tlon && 0.0 < tlat) {
				LatLng pos = BaiduMapManager.toBaiduCoord(tlat, tlon);

				entity.setLat(pos.latitude);
				entity.setLon(pos.longitude);
				entity.setZoom(16.0f);
				refreshMarker();
			}
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		// Each screen starts with an empty entity, which discards any entity set through setEntity
		// before this call.
		entity = new BaiduMapEntity();
		baiduMap.setOnMapClickListener(new MapClickListener(this));
		noLonLatText = (TextView) findViewById(R.id.tv_none_lonlat);
		clearLonLatText = (TextView) findViewById(R.id.tv_clear_lonlat);
        clearLonLatText.setOnClickListener(new MapEntityClickListener(this));
	}

	@Override
	public void onClickEvent(View v) {
		// Only tv_none_lonlat is handled here. Taps on the clear text go to
		// MapEntityClickListener, and taps on the map go to MapClickListener.
		if (v != null && ExtraKeys.isPositive(v.getId())) {
			switch (v.getId()) {
			default:
				break;
			case R.id.tv_none_lonlat:
				openLocationMap();
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Clears the overlays and destroys the map view before the base teardown. Setting both to
		// null makes a repeated call skip them.
		if (baiduMap != null) {
			baiduMap.clear();
			baiduMap = null;
		}
		if (mapView != null) {
			mapView.onDestroy();
			mapView = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshMarker();
	}
}
