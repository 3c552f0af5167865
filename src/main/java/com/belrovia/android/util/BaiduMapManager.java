/*
 * A lazily created singleton that holds the Baidu map marker bitmaps, plus two static helpers for
 * coordinates and headings. initSdk must run first: it registers an SDK broadcast receiver on the
 * application, initialises the Baidu SDK, and only then loads the icon descriptors, so every
 * getter returns null before that call. toBaiduCoord converts a COMMON-type coordinate with the
 * SDK's CoordinateConverter, and adjustedHeading makes a heading relative to the map's current
 * rotation.
 */
package com.belrovia.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.bolaa.ichehi.R;
import com.belrovia.android.BaseApplication;

import java.util.Objects;

/**
 *
 * 用于管理百度地图的图标资源和坐标转换
 */
public final class BaiduMapManager {

	/**
	 * 负责解决方向的逻辑
	 * @param baiduMap
	 *            当前地图
	 * @param angle
	 *            初始化的角度
	 * @return 经过转换之后的角度
	 */
	static public float adjustedHeading(BaiduMap baiduMap, float angle) {

		final float rotated = angle;
		final float offset = 360 - rotated;
		float mapOffset = (360 - baiduMap.getMapStatus().rotate);
		// (360 - angle) - (360 - rotate) reduces to rotate - angle. For example, angle 30 on a map
		// rotated 10 gives 330 - 350 = -20, which the wrap below turns into 340.
		angle = offset - mapOffset;

		// A single correction in each direction keeps the result in [0, 360) only for inputs
		// within one turn of that range.
		if (0 > angle) {
			angle = 360 + angle;
		}

		if (360 <= angle) {
			angle = angle - 360;
		}
		return angle;
	}

	/**
	 * 将ＮＯＭＡＬ转换为百度地图的型号
	 * @param lat 纬度
	 * @param lon 经度
	 * @return 转换之后的经纬度
	 */
	public static LatLng toBaiduCoord(double lat, double lon) {
		LatLng latLng = new LatLng(lat, lon);
		CoordinateConverter converter= new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.COMMON);
		converter.coord(latLng);
		return converter.convert();
	}

	private static BaiduMapManager instance = null;
	
	/**
	 * The instance is created on the first call and shared by every later caller, including the
	 * receiver built in initSdk.
	 */
	public final static BaiduMapManager getInstance() {
		if(null == instance) {
			instance = new BaiduMapManager();
		}
		
		return instance;
	}

	public static void initSdk(Context context){

		// 注册 SDK 广播监听者
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		BaiduMapManager.SDKReceiver mReceiver = new BaiduMapManager.SDKReceiver(Objects.requireNonNull(BaiduMapManager.getInstance()));
		// The receiver is registered on the application object rather than the passed context, for
		// the two action strings added above.
		BaseApplication.getInstance().registerReceiver(mReceiver, iFilter);

		SDKInitializer.initialize(context);

		BaiduMapManager manager = getInstance();
		// These descriptors are built from drawables after SDKInitializer.initialize, and every
		// getter simply returns the field set here.
		manager.carMeIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_me_0);
		manager.carGreenIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_green_0);
		manager.carTrackIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_track_0);

		manager.locMeIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_loc_me);
		manager.locOtherIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_loc_other);
		manager.locMyIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_loc_my);

		manager.mapBubbleIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_bubble);


	}

	private BitmapDescriptor carMeIcon
	,carGreenIcon
	,carTrackIcon;

	public final BitmapDescriptor getCarMeIcon() {
		return carMeIcon;
	}

	public final BitmapDescriptor getCarGreenIcon() {
		return carGreenIcon;
	}

	public final BitmapDescriptor getLocMeIcon() {
		return locMeIcon;
	}

	public final BitmapDescriptor getLocOtherIcon() {
		return locOtherIcon;
	}

	public final BitmapDescriptor getLocMyIcon() {
		return locMyIcon;
	}

	private BitmapDescriptor locMeIcon
	,locOtherIcon
	,locMyIcon;

	public static class SDKReceiver extends BroadcastReceiver {
		final BaiduMapManager manager;
		public SDKReceiver(BaiduMapManager manager){
			this.manager = manager;
		}
		
		public void onReceive(Context context, Intent intent) {
		}

	};

	private BitmapDescriptor mapBubbleIcon;

}
