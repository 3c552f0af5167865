/*
 * Lets the user choose a location, either as a map marker or as a point of interest found by a
 * city search, and returns it to the caller. The map page and the search list page share one
 * adapter, which lists either past keywords or the last result depending on showingHistory.
 * Searches and reverse geocoding are asynchronous: search and reverseGeocodeCurrent send requests,
 * and the listener callbacks update the map, the list and the city hint. The city and the last POI
 * result are static, so they outlive the activity and seed the next one. Keyword history is
 * written to a file on destroy and read back on create.
 */
package com.belrovia.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.ExtraKeys;
import com.belrovia.android.MapBaseActivity;
import com.belrovia.android.entity.BaiduMapEntity;
import com.belrovia.android.fleet.SearchBar;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.FileStore;
import com.belrovia.android.util.LocationTracker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class LocationMapActivity
		extends
			BaseActivity
		implements
			android.widget.AdapterView.OnItemClickListener,
			OnGetGeoCoderResultListener,
			OnGetPoiSearchResultListener {
	/**
	 * Static search city. It starts as Beijing and is later replaced by the tracker's city, a
	 * reverse geocode result or a chosen suggested city, and it persists across instances.
	 */
	private static String city = "北京";
	private MapView mapView;
	BaiduMap baiduMap;
	GeoCoder geoCoder = null; // 搜索模块
	/**
	 * 搜索模块
	 */
	private PoiSearch poiSearch = null;
	private View mapPageView;
	private View searchListPage;
	private TextView queryHintView;
	private TextView queryView;
	private ListView searchListView;
	private PoiListAdapter historyAdapter;
	/**
	 * True while list rows are keywords from searchHistory, and false once a POI result is shown.
	 * onItemClick reads it to decide what a row means.
	 */
	private boolean showingHistory = true;
	/**
	 * Null until showMarker adds the user's marker, and reset to null when showPoiResult clears
	 * the map.
	 */
	Marker myMarker = null;
	TextView searchTipsView;
	PoiInfo selectedPoi = null;
	private SearchBar hintHelper;
	List searchHistory = new ArrayList();

	/**
	 * Uses request code 2000. The picked place comes back through MapBaseActivity.setEntity, not
	 * through the result Intent.
	 */
	public static void start(Activity context, double lon, double lat,
			double zoom, String title) {
		Intent intent = new Intent(context, LocationMapActivity.class);
		intent.putExtra("lon", lon);
		intent.putExtra("lat", lat);
		intent.putExtra("zoom", zoom);
		intent.putExtra("title", title);
		context.startActivityForResult(intent, 2000);
	}

	/**
	 * A zoom of exactly 0 only recenters the map and keeps the current zoom. For example,
	 * moveCamera(p, 15f) centers on p at level 15.
	 */
	private void moveCamera(LatLng latLng, float zoom) {
		MapStatus.Builder builder = new MapStatus.Builder();
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(0.0f == zoom ? builder.target(latLng).build()
						: builder.zoom(zoom).target(latLng).build());
		this.baiduMap.setMapStatus(mapStatusUpdate);
	}

	/**
	 * Clearing the map also removes the user's marker, so myMarker is nulled and the next
	 * showMarker call builds a new one. The result goes into the static lastResult, which the list
	 * then shows instead of history. A null result changes nothing.
	 */
	final void showPoiResult(PoiResult result) {
		if (result != null) {
			baiduMap.clear();

			this.myMarker = null;
			PoiOverlay overlay = new PoiClickOverlay(this, baiduMap);
			overlay.setData(result);
			overlay.addToMap();
			overlay.zoomToSpan();
			this.showingHistory = false;
			this.lastResult = result;
			this.historyAdapter.notifyDataSetChanged();
		}
	}

	/** 在指定位置放置或移动标记，无有效坐标时移到当前定位 */
	static void showMarker(LocationMapActivity activity, LatLng latLng,
			float zoom, String title) {
		// When there is no marker yet, one is added only if both coordinates are nonzero.
		// Otherwise the camera moves to the tracked position at zoom 15, if that position is
		// nonzero, and no bubble is shown. An existing marker is moved and retitled whatever the
		// coordinates are.
		if (AppUtils.isBlank(title)) {
			title = "自选位置";
		}
		if (activity.myMarker == null) {
			if (ExtraKeys.isNonZero(latLng.longitude)
					&& ExtraKeys.isNonZero(latLng.latitude)) {
				BitmapDescriptor icon = BitmapDescriptorFactory
						.fromResource(R.drawable.icon_marka);
				Bundle extraInfo = new Bundle();
				extraInfo.putSerializable("MY_MARKER", true);
				MarkerOptions options = new MarkerOptions().position(latLng)
						.icon(icon).zIndex(9).draggable(false).title(title).extraInfo(extraInfo);
				activity.myMarker = (Marker) activity.baiduMap
						.addOverlay(options);
			} else {
				double latitude = LocationTracker.getInstance().getLatitude();
				double longitude = LocationTracker.getInstance()
						.getLongitude();
				if (ExtraKeys.isNonZero(latitude)
						&& ExtraKeys.isNonZero(longitude)) {
					activity.moveCamera(new LatLng(latitude, longitude),
							15.0f);
				}
			}
		} else {
			activity.myMarker.setPosition(latLng);
			activity.myMarker.setTitle(title);
		}
		// Skipped when no marker exists, so the camera and the bubble only follow a real marker.
		if (activity.myMarker != null) {
			activity.moveCamera(latLng, zoom);
			activity.showTitleBubble(latLng, title);
		}
	}

	static PoiResult lastResult = null;

	/**
	 * True when the last result has no POIs but does list suggested cities, which means the list
	 * rows are cities to pick.
	 */
	protected static boolean isSuggestingCity() {
		return lastResult != null
				&& AppUtils.isEmptyList(lastResult.getAllPoi())
				&& !AppUtils.isEmptyList(lastResult.getSuggestCityList());
	}

	/**
	 * Without a valid fix nothing changes. Otherwise a non-blank tracker city applies at once, and
	 * the reverse geocode reply may overwrite it later in onGetReverseGeoCodeResult.
	 */
	private void reverseGeocodeCurrent() {
		if (LocationTracker.getInstance().isValid()) {
			if (!AppUtils.isBlank(LocationTracker.getInstance().getCity())) {
				city = LocationTracker.getInstance().getCity();
			}
			LatLng ptCenter = new LatLng(LocationTracker.getInstance()
					.getLatitude(), LocationTracker.getInstance()
					.getLongitude());
			// 反Geo搜索
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
					.location(ptCenter));
		}
	}

	private void updateCityHint() {
		hintHelper.setHint("搜索地区： " + city);
		queryHintView.setHint("搜索地区：" + city);
	}

	/**
	 * A false return means the request was not sent, and an error toast is shown. Otherwise the
	 * first page of up to 20 POIs arrives in onGetPoiResult. A blank key only returns the list to
	 * history.
	 */
	private void search(String key) {
		HideSoftInput(this.queryView);
		HideSoftInput(this.queryHintView);

		PoiCitySearchOption searchOption = new PoiCitySearchOption()
				.city(city).keyword(key).pageNum(0).pageCapacity(20);
		boolean ret = poiSearch.searchInCity(searchOption);
		if (!ret) {
			this.showCustomToast(R.string.action_err);
		} else {
			if (!AppUtils.isBlank(key)) {
				// Inserting at index 0 and then dropping later duplicates moves a repeated key to
				// the front. For example, [a, b] plus b gives [b, a, b], which becomes [b, a].
				this.searchHistory.add(0, key);
				List strs = this.searchHistory;
				Iterator itr = strs.iterator();
				Set distinctStr = new HashSet();
				while (itr.hasNext()) {
					Object exist = itr.next();
					if (distinctStr.contains(exist)) {
						itr.remove();
					} else {
						distinctStr.add(exist);
					}
				}
				this.searchHistory = strs;
				this.queryHintView.setText(key);
				this.showLoadingDialog(R.string.searching);
			} else {
				this.showingHistory = true;
				this.historyAdapter.notifyDataSetChanged();
			}
		}
	}

	private InfoWindow infoWindow;
	private Button popupButton;

	/**
	 * Builds a new Button and renders it to a bitmap as the info window at latLng with a y offset
	 * of -55. The window gets no click listener.
	 */
	protected final void showTitleBubble(LatLng latLng, String title) {
		this.popupButton = new Button(this.getApplicationContext());
		this.popupButton.setBackgroundResource(R.drawable.popup);
		this.popupButton.setText(title);
		this.popupButton.setTextColor(Color.DKGRAY);
		this.popupButton.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		this.infoWindow = new InfoWindow(
				BitmapDescriptorFactory.fromView(this.popupButton), latLng,
				-55, null);
		this.baiduMap.showInfoWindow(this.infoWindow);
	}

	protected final boolean isShowingHistory() {
		return this.showingHistory;
	}

	@Override
	protected void initViews() {
		super.initViews();

		if (this.headerBar() != null) {
			this.headerBar().setTitle((CharSequence) "位置选择");
			this.headerBar().setRightButton(true, "确定");
		}

	}

	@Override
	public void onClickEvent(View v) {
		if (v == null || !ExtraKeys.isPositive((long) v.getId())) {
			return;
		}
		switch (v.getId()) {
			case R.id.nav_text_btn :
				this.onClickOk(v);
				break;

			default :
				break;
		}
	}

	/**
	 * A chosen POI takes precedence over the marker. The pick, with the map's current zoom, is
	 * handed over statically through MapBaseActivity, and then result code 2000 finishes the
	 * activity. If neither is set, only a toast appears.
	 */
	public void onClickOk(View v) {
		LatLng latLng = null;
		String address = null;
		if (this.selectedPoi == null && this.myMarker == null) {
			this.showCustomToast("没有选中位置");
		} else {
			if (this.selectedPoi != null) {
				address = this.selectedPoi.name;
				latLng = this.selectedPoi.location;
			} else {
				address = this.myMarker.getTitle();
				latLng = this.myMarker.getPosition();
			}
			BaiduMapEntity data = new BaiduMapEntity();
			data.setLat(latLng.latitude);
			data.setLon(latLng.longitude);
			data.setZoom(this.baiduMap.getMapStatus().zoom);
			data.setName(address);
			MapBaseActivity.setEntity(data);
			this.setResult(2000);
			this.finish();
		}

	}

	public void onClickQueryFake(View v) {
		showCtrl(this.mapPageView, false);
		showCtrl(this.searchListPage, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_location_map);
		// 初始化搜索模块，注册事件监听
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);

		mapPageView = this.findViewById(R.id.map_view_page);
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		baiduMap.setMaxAndMinZoomLevel(19, 7);
		queryHintView = (TextView) this.findViewById(R.id.query_fake);

		// 初始化搜索模块，注册搜索事件监听
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);

		searchListPage = this.findViewById(R.id.search_list_page);
		this.hintHelper = new SearchBar(this);
		queryView = (TextView) this.findViewById(R.id.query);
		searchTipsView = (TextView) this.findViewById(R.id.search_tips);
		searchListView = (ListView) this.findViewById(R.id.search_list);
		searchListView.setOnItemClickListener(this);
		this.historyAdapter = new PoiListAdapter(this, this);
		searchListView.setAdapter(this.historyAdapter);

		// Each keyword is stored followed by ';', for example "b;a;". split drops the trailing
		// empty piece, giving [b, a]. A null read leaves history empty.
		byte[] data = FileStore.readFile(BaseApplication.getInstance(),
				"ISFILE_POI_SEARCH_HIST.json");

		if (data != null) {
			String content = new String(data);
			if (!AppUtils.isBlank(content)) {
				String[] strs = content.split(";");
				if (strs != null && strs.length > 0) {
					for (String str : strs) {
						this.searchHistory.add(str);
					}
				}
			}

		}

		// Opens on history unless a static result from an earlier search holds at least one POI.
		this.showingHistory = lastResult == null
				|| (lastResult.getAllPoi() == null || lastResult.getAllPoi()
						.size() <= 0);

		this.historyAdapter.notifyDataSetChanged();

		this.reverseGeocodeCurrent();

		this.updateCityHint();
		this.baiduMap.setOnMapLoadedCallback(new LocationMapLoadedListener(
				this));
		this.baiduMap.setOnMapClickListener(new LocationMapClickListener(this));
		this.baiduMap
				.setOnMarkerClickListener(new LocationMarkerClickListener(this));
		this.initViews();
	}

	@Override
	protected void onDestroy() {
		this.HideSoftInput(this.queryView);
		this.HideSoftInput(this.queryHintView);
		if (poiSearch != null) {
			poiSearch.destroy();
			poiSearch = null;
		}
		if (geoCoder != null) {
			geoCoder.destroy();
			geoCoder = null;
		}
		if (baiduMap != null) {
			baiduMap.clear();
			baiduMap = null;
		}
		if (mapView != null) {
			mapView.onDestroy();
			mapView = null;
		}
		// Written in the same format that onCreate reads, so [b, a] becomes "b;a;". An empty
		// history writes nothing, so the file keeps its previous content.
		if (!AppUtils.isEmptyList(this.searchHistory)) {
			String content = null;
			List strs = this.searchHistory;
			if (!AppUtils.isEmptyList(strs)) {
				content = "";
				Iterator itr = strs.iterator();
				while (itr.hasNext()) {
					content += (String) itr.next() + ";";
				}
			}
			FileStore.saveFile(this, "ISFILE_POI_SEARCH_HIST.json",
					content.getBytes());
		}
		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		if (result.error == ERRORNO.NO_ERROR) {
			this.showCustomToast(result.getName() + ": " + result.getAddress());
		}
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// The dialog is dismissed first so that it closes on every reply. Only null or
		// RESULT_NOT_FOUND stops here. Other codes reach showPoiResult, including a reply that
		// lists only suggested cities, which isSuggestingCity then detects.
		this.dismissLoadingDialog();
		if (result == null || result.error == ERRORNO.RESULT_NOT_FOUND) {
			this.showCustomToast("未搜索到结果");
			return;
		}
		this.showPoiResult(result);
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// city changes only when address details come back; the hints refresh either way.
		if (result.getAddressDetail() != null) {
			city = result.getAddressDetail().city;
		}
		this.updateCityHint();
	}

	@Override
	protected void onHandlerMessage(Message msg) {
		switch (msg.what) {
			case MSG_QUERY :
				String query = null;

				// MSG_QUERY carries the query text in obj. arg1 1001 runs the search; otherwise
				// a blank query switches back to history.
				if (msg.obj instanceof String) {
					query = (String) msg.obj;
				}
				if (1001 == msg.arg1) {
					this.search(query);
				} else {
					if (AppUtils.isBlank(query)) {
						this.showingHistory = true;
						this.historyAdapter.notifyDataSetChanged();
					}
				}
				break;
			case MSG_QUERY_CLEARED :
				// A cleared query resets the search city from the tracker.
				this.reverseGeocodeCurrent();
				break;
			default :
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// id indexes whichever list is shown: keywords in history mode, suggested cities when
		// isSuggestingCity holds, and otherwise the last result's POIs. A keyword reruns its
		// search. A city becomes the search city and reruns the current query. A POI is selected,
		// centered at the current zoom and shown on the map page.
		if (id < this.historyAdapter.getCount()) {
			if (this.showingHistory) {
				String key = (String) this.searchHistory.get((int) id);
				this.queryView.setText(key);
				search(key);
			} else {
				if (!this.isSuggestingCity()) {
					PoiInfo poi = this.lastResult.getAllPoi().get((int) id);
					this.selectedPoi = poi;
					this.moveCamera(poi.location, 0.0f);
					showCtrl(this.mapPageView, true);
					showCtrl(this.searchListPage, false);
					this.showTitleBubble(poi.location, poi.name);
				} else {
					CityInfo cityData = this.lastResult.getSuggestCityList()
							.get((int) id);
					LocationMapActivity.city = cityData.city;
					this.updateCityHint();
					search(this.queryView.getText().toString());
				}
			}
			this.HideSoftInput(this.queryView);
			this.HideSoftInput(this.queryHintView);
		}
	}
}
