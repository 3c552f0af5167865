/*
 * Drives a map screen for a group trip. It draws POI bubble markers joined by lines, the user's
 * own car with an info popup, a recorded track as colour-graded polylines with step-by-step
 * playback, and the other members' cars when the current user owns the current group.
 * refreshMarkers is the central redraw: it clears the map through recreateMap, rebuilds every
 * overlay from GroupCache, TrackManager and LocationTracker state, then hands the queued markers
 * to the overlay manager in one addToMap call, guarded by the updating flag. Handler messages and
 * server responses decide when that redraw runs and when member lists are resynced. The static
 * fields are shared by every instance for the life of the process, and initViews must run before
 * any drawing.
 */
package com.belrovia.android.fleet;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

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
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.TripMemberListResult;
import com.belrovia.android.api.TripOwnerResult;
import com.belrovia.android.api.TripLocation;
import com.belrovia.android.api.TripMember;
import com.belrovia.android.api.TripPoint;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripSyncHolder;
import com.belrovia.android.api.TripAccountResponse;
import com.belrovia.android.api.TripDetailResponse;
import com.belrovia.android.entity.TripPointEntity;
import com.belrovia.android.util.BaiduMapManager;
import com.belrovia.android.util.MarkerData;
import com.easemob.cdyy.activity.ChatActivity;
import com.easemob.cdyy.activity.EMSettingActivity;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 地图基类 - 负责地图注册、本地位置Marker、组Marker、POI显示
 */
public class TeamBaseActivity
  extends BaseActivity
{
  /**
   * Point the camera centres on in moveToCurrent, already in Baidu coordinates; refreshMarkers
   * sets it from the own fix and then overrides it with the tracked member's position when that
   * member is drawn.
   */
  protected static LatLng currentLatLng = null;
  /**
   * When true, moveMapTo recentres on the point it is given; a POI tap clears it, while a car tap,
   * the focus button and startPlayback set it again.
   */
  protected static boolean autoFollow = true;
  /**
   * When true and the fix is high accuracy or demo mode is on, moveMapTo also turns the map to the
   * travel heading.
   */
  protected static boolean mapRotateEnabled = false;
  /**
   * MarkerData items set through setPoiList and drawn as bubble markers on the next
   * refreshMarkers.
   */
  static List poiList = null;
  /**
   * Key of the tapped POI, with zero meaning none; a positive value makes shouldShowSelfMarker
   * false, which hides car popups and stops camera moves to the car.
   */
  static long selectedPoiId = 0L;
  /**
   * Lower zoom bound for zoomToFit; initViews sets it to the map's minimum zoom, truncated, plus
   * one.
   */
  private static int minZoomBase = 4;
  /**
   * Thirty entries giving the map's width in metres at each integer zoom level, with zero meaning
   * unknown; persisted under SCALE_SETTING as a comma list.
   */
  private static int[] scaleLevels = null;
  /**
   * Per-level flags so recordScale measures each zoom level at most once per process.
   */
  private static boolean[] scaleMeasured = null;
  /**
   * Zoom that the next moveMapTo applies; it is set to -1 once consumed, and -1 means the current
   * zoom is kept.
   */
  private static int pendingZoom = minZoomBase;
  protected ImageView focusMyCarButton;
  private MapView mapView;
  BaiduMap baiduMap;
  private TeamOverlayManager markerManager;
  private InfoWindow popupWindow;
  private ForegroundColorSpan nameColorSpan;
  private ForegroundColorSpan trackColorSpan;
  AbsoluteSizeSpan largeSizeSpan;
  private AbsoluteSizeSpan smallSizeSpan;
  AbsoluteSizeSpan mediumSizeSpan;
  private Button popupButton;
  private InfoWindow.OnInfoWindowClickListener carInfoWindowListener;
  InfoWindow.OnInfoWindowClickListener poiInfoWindowListener;
  Button poiButton;
  InfoWindow poiInfoWindow;
  protected boolean playbackMode = false;
  /**
   * Index of the next track point to show; it counts down from the end of the list toward 0 during
   * playback.
   */
  protected int playbackIndex = 0;
  /**
   * Re-entrancy guard held while refreshMarkers rebuilds overlays; handler ticks and nested
   * redraws return early while it is set.
   */
  protected boolean updating = false;
  /**
   * Ticks left until an owner's next member resync in onHandlerMessage; a member-list response
   * sets it back to 0.
   */
  int reloadCountdown = 0;
  /**
   * Demo heading in degrees, advanced by nextRotation.
   */
  int mapRotation = 0;
  boolean demoMode = false;
  /**
   * Latitude offset in degrees that demo mode adds to the real fix; it grows by 0.0003 on each
   * timer tick.
   */
  double demoOffset = 0.0D;
  
  /**
   * Returns relative-time text for a non-empty timestamp; null or empty input is returned
   * unchanged, so callers may pass it straight into a popup.
   */
  private static String formatTime(String timeStr)
  {
    if (!TextUtils.isEmpty(timeStr)) {
      return com.belrovia.android.util.TimeUtils.formatRelativeTime(timeStr);
    }
    return timeStr;
  }
  
  /**
   * Converts raw coordinates to Baidu coordinates and queues a non-local car marker; nothing
   * appears until markerManager.addToMap runs.
   */
  private void SHOWCAR(long carId, double lat, double lng, float rotation, int type)
  {
    addCarMarker(carId, BaiduMapManager.toBaiduCoord(lat, lng), rotation, type, false);
  }
  
  /**
   * Shows the popup only for the car whose id equals TrackManager's trip id, so at most that one
   * car gets a popup per redraw; the popup includes a distance label when that car is not the
   * current user.
   */
  private void SHOWPOP(long carId, double lat, double lng, String name, int speed, String address)
  {
    com.belrovia.android.util.GroupCache.getInstance();
    if (carId == com.belrovia.android.util.TrackManager.getInstance().getTripId()) {
      showCarInfoWindow(carId, BaiduMapManager.toBaiduCoord(lat, lng), name, speed, address, true);
    }
  }
  
  /**
   * Queues a car marker whose extra info carries "carId", which handleMarkerClick reads back.
   * Z-order runs: local playback marker 11, tracked car 10, own car 9, others 8. For example, type
   * 2 for another, untracked user gives z 8, the green car icon and a heading-adjusted rotation.
   */
  private void addCarMarker(long carId, LatLng latLng, float rotation, int type, boolean isLocal)
  {
    boolean isSelf = app().isCurrentUser(carId);
    int zIndex;
    if (isLocal)
    {
      zIndex = 11;
    }
    else
    {
      com.belrovia.android.util.GroupCache.getInstance();
      if (com.belrovia.android.util.TrackManager.getInstance().getTripId() == carId) {
        zIndex = 10;
      } else if (!isSelf) {
        zIndex = 8;
      } else {
        zIndex = 9;
      }
    }
    // Only type 2 markers are rotated; every other type is drawn upright.
    float adjustedRotation = 0.0F;
    if (2 == type) {
      adjustedRotation = BaiduMapManager.adjustedHeading(baiduMap, rotation);
    }
    // Icon choice: the local marker uses the LocMy icon; type 2 uses the CarMe icon for self and
    // green for others; other types use LocMe for self and LocOther for others.
    BitmapDescriptor icon = BaiduMapManager.getInstance().getCarMeIcon();
    if (isLocal) {
      icon = BaiduMapManager.getInstance().getLocMyIcon();
    } else if (2 == type) {
      if (!app().isCurrentUser(carId)) {
        icon = BaiduMapManager.getInstance().getCarGreenIcon();
      }
    } else if (app().isCurrentUser(carId)) {
      icon = BaiduMapManager.getInstance().getLocMeIcon();
    } else {
      icon = BaiduMapManager.getInstance().getLocOtherIcon();
    }
    Bundle extraInfo = new Bundle();
    extraInfo.putSerializable("carId", Long.valueOf(carId));
    MarkerOptions markerOptions = new MarkerOptions()
      .position(latLng)
      .icon(icon)
      .perspective(true)
      .zIndex(zIndex)
      .rotate(adjustedRotation)
      .anchor(0.5F, 0.5F)
      .extraInfo(extraInfo);
    markerManager.addOverlay(markerOptions);
  }
  
  /**
   * Builds the popup text as "name speed" on the first line and the address, optionally prefixed
   * by a distance label, on the second, then styles ranges with the shared spans and shows it as
   * an InfoWindow. Only the tracked car gets a popup; calls for any other id do nothing.
   */
  private void showCarInfoWindow(long carId, LatLng latLng, String name, int speed, String address, boolean showLabel)
  {
    com.belrovia.android.util.GroupCache.getInstance();
    if (carId == com.belrovia.android.util.TrackManager.getInstance().getTripId())
    {
      String label = null;
      // The distance label from the own fix to this car is only shown for other users and when the
      // caller asks for it; both positions go through GeoUtils.encodeCoordinate before
      // IdParser.formatDistance.
      if ((showLabel) && (!app().isCurrentUser(carId)))
      {
        long targetLng = com.belrovia.android.util.GeoUtils.encodeCoordinate(latLng.longitude);
        long targetLat = com.belrovia.android.util.GeoUtils.encodeCoordinate(latLng.latitude);
        LatLng currentBaidu = BaiduMapManager.toBaiduCoord(com.belrovia.android.util.LocationTracker.getInstance().getLatitude(), com.belrovia.android.util.LocationTracker.getInstance().getLongitude());
        long currentLng = com.belrovia.android.util.GeoUtils.encodeCoordinate(currentBaidu.longitude);
        long currentLat = com.belrovia.android.util.GeoUtils.encodeCoordinate(currentBaidu.latitude);
        label = com.belrovia.android.util.IdParser.formatDistance(targetLng, targetLat, currentLng, currentLat);
      }
      String speedStr = "";
      // Values above 1000 are divided by 1000, so 54000 becomes 54 and shows " 54KM/H", while 800
      // stays 800; zero or below shows no speed text.
      if (1000 < speed) {
        speed /= 1000;
      }
      if (speed > 0) {
        speedStr = " " + speed + "KM/H";
      }
      String addrStr;
      if (TextUtils.isEmpty(address)) {
        addrStr = "";
      } else {
        addrStr = " " + address + " ";
      }
      if (!TextUtils.isEmpty(label)) {
        // With a label, the address line becomes "label ( addr )"; the spaces come from addrStr's
        // own padding.
        addrStr = String.format("%s (%s)", new Object[] { label, addrStr });
      }
      String infoText = name + speedStr + "\n" + addrStr;
      // Outside playback an extra trailing newline is appended to the text.
      if (!playbackMode) {
        infoText = infoText + "\n";
      }
      Spannable spX = Spannable.Factory.getInstance().newSpannable(infoText);
      int nameLen = name.length();
      int speedLen = 0;
      if (speed > 0) {
        speedLen = (" " + speed).length();
      }
      // Example: name "Li" and speed 54 give nameLen 2 and speedLen 3 (" 54"), so the large span
      // covers 0..5, the green span 2..5 and the small span 5..9, which is "KM/H".
      spX.setSpan(largeSizeSpan, 0, nameLen + speedLen, 33);
      if (speedLen > 0)
      {
        spX.setSpan(trackColorSpan, nameLen, nameLen + speedLen, 33);
        spX.setSpan(smallSizeSpan, nameLen + speedLen, speedLen + nameLen + 4, 33);
      }
      if (!TextUtils.isEmpty(addrStr))
      {
        // The address starts just after the newline: with speedStr " 54KM/H" (7 chars) and name
        // "Li" it begins at 7 + 2 + 1 = 10.
        int addrStart = speedStr.length() + nameLen + 1;
        int addrLen = addrStr.length();
        spX.setSpan(nameColorSpan, addrStart, addrStart + addrLen, 33);
        spX.setSpan(mediumSizeSpan, addrStart, addrLen + addrStart, 33);
      }
      popupButton = new Button(getApplicationContext());
      // The tag holds the car id so the info-window click listener can tell which car was tapped.
      popupButton.setTag(Long.valueOf(carId));
      if (playbackMode) {
        popupButton.setBackgroundResource(R.drawable.popup_track);
      } else {
        popupButton.setBackgroundResource(R.drawable.popup);
      }
      popupButton.setText(spX);
      if (playbackMode) {
        popupButton.setTextColor(-1);
      } else {
        popupButton.setTextColor(-12303292);
      }
      popupButton.setGravity(49);
      // The button view is rendered to a bitmap and shown 47 pixels above the point;
      // carInfoWindowListener handles taps on it.
      popupWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupButton), latLng, -47, carInfoWindowListener);
      baiduMap.showInfoWindow(popupWindow);
    }
  }
  
  /**
   * Animates the camera. The target stays at the current map centre unless autoFollow or force is
   * set, and a pending zoom is applied once and then cleared.
   */
  private void moveMapTo(LatLng latLng, boolean force)
  {
    MapStatus mapStatus = baiduMap.getMapStatus();
    LatLng currentTarget = mapStatus.target;
    if ((autoFollow) || (force)) {
      currentTarget = latLng;
    }
    // Rotating branch: when the computed heading equals the current rotation, no update is issued
    // at all, so the target does not move on that call.
    if ((mapRotateEnabled) && ((com.belrovia.android.util.LocationTracker.getInstance().isHighAccuracy()) || (demoMode)))
    {
      float direction = BaiduMapManager.adjustedHeading(baiduMap, com.belrovia.android.util.LocationTracker.getInstance().getDirection());
      if (demoMode) {
        // Demo mode replaces the sensor heading with a heading that steps 10 degrees per call.
        direction = nextRotation();
      }
      if (direction != mapStatus.rotate)
      {
        MapStatus newStatus = null;
        if (pendingZoom >= 0)
        {
          newStatus = new MapStatus.Builder(mapStatus).rotate(direction).target(currentTarget).zoom(pendingZoom).build();
          pendingZoom = -1;
        }
        else
        {
          newStatus = new MapStatus.Builder(mapStatus).rotate(direction).target(currentTarget).build();
        }
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(newStatus);
        baiduMap.animateMapStatus(mapStatusUpdate);
      }
    }
    else
    {
      MapStatus newStatus = null;
      if (pendingZoom >= 0)
      {
        newStatus = new MapStatus.Builder(mapStatus).target(currentTarget).zoom(pendingZoom).build();
        pendingZoom = -1;
      }
      else
      {
        newStatus = new MapStatus.Builder(mapStatus).target(currentTarget).build();
      }
      MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(newStatus);
      baiduMap.animateMapStatus(mapStatusUpdate);
    }
  }
  
  private void updateGroupTitle(TripMember group)
  {
    headerBar().setTitle(group.getDisplayName());
    // Subtitle shows the online member count from GroupCache and the server time from
    // LocationTracker.
    headerBar().setSubtitle("在线: " + com.belrovia.android.util.GroupCache.getInstance().getFleetUserCount() + " 人" + " | " + com.belrovia.android.util.LocationTracker.getInstance().getServerTime());
  }
  
  /**
   * Stores the POIs and the preselected key; neither is drawn until the next refreshMarkers.
   */
  public static void setPoiList(List list, long selectedId)
  {
    selectedPoiId = selectedId;
    poiList = list;
  }
  
  // Handles a tap on a car marker or a POI marker.
  static boolean handleMarkerClick(TeamBaseActivity activity, Marker marker)
  {
    // Taps are ignored during playback and on markers without extra info; true is always returned
    // so the map does not run its own default marker handling.
    if ((!activity.playbackMode) && (marker != null) && (marker.getExtraInfo() != null))
    {
      // Car markers carry "carId"; POI markers carry "poiId" and read 0 here, which sends them to
      // the POI branch.
      long carId = marker.getExtraInfo().getLong("carId", 0L);
      if (com.belrovia.android.ExtraKeys.isPositive(carId))
      {
        // A car tap drops the POI selection, makes that car the focus and re-enables following;
        // the focus button is shown only when the tapped car is not the user's own.
        selectedPoiId = 0L;
        com.belrovia.android.util.GroupCache.getInstance().focusCar(carId);
        autoFollow = true;
        ImageView focusButton = activity.focusMyCarButton;
        showCtrl(focusButton, carId != activity.app().getCurrentUserId());
        activity.focusMyCarButton.setImageResource(R.drawable.ic_map_focus1);
        activity.refreshMarkers(false);
      }
      else if ((poiList != null) && (poiList.size() > 0))
      {
        long poiId = marker.getExtraInfo().getLong("poiId", 0L);
        if (com.belrovia.android.ExtraKeys.isPositive(poiId))
        {
          MarkerData poi = findPoi(poiId);
          if (poi != null)
          {
            // A POI tap stops following so the next redraw does not pull the camera back to a car.
            autoFollow = false;
            selectedPoiId = poiId;
            activity.poiButton = new Button(activity.getApplicationContext());
            // Title is cut to 10 characters and the snippet to 15, each with a "..." suffix; empty
            // results become "" so the length math below is safe.
            String title = com.belrovia.android.util.AppUtils.truncateWithSuffix(poi.title, 10, "...");
            String subtitle = com.belrovia.android.util.AppUtils.truncateWithSuffix(poi.snippet, 15, "...");
            if (TextUtils.isEmpty(title)) {
              title = "";
            }
            if (TextUtils.isEmpty(subtitle)) {
              subtitle = "";
            }
            String infoText = title + "\n" + subtitle + "\n";
            Spannable spannable = Spannable.Factory.getInstance().newSpannable(infoText);
            int titleLen = title.length();
            spannable.setSpan(activity.largeSizeSpan, 0, titleLen, 33);
            // The medium span starts at the end of the title and runs subtitle length plus 1,
            // covering the newline and the subtitle: title "Cafe" with snippet "Main St" gives
            // 4..12.
            spannable.setSpan(activity.mediumSizeSpan, title.length(), title.length() + subtitle.length() + 1, 33);
            activity.poiButton.setTag(Long.valueOf(poi.getKey()));
            activity.poiButton.setBackgroundResource(R.drawable.popup);
            activity.poiButton.setText(spannable);
            activity.poiButton.setTextColor(-12303292);
            activity.poiButton.setGravity(49);
            activity.poiInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(activity.poiButton), poi.latLng, -47, activity.poiInfoWindowListener);
            activity.baiduMap.showInfoWindow(activity.poiInfoWindow);
            // Forced, so the POI is centred even though autoFollow was just cleared.
            activity.moveMapTo(poi.latLng, true);
          }
        }
      }
    }
    return true;
  }
  
  /**
   * Linear scan returning the first POI whose key equals poiId, or null when the list is null,
   * empty or has no match.
   */
  private static MarkerData findPoi(long poiId)
  {
    if ((poiList == null) || (poiList.size() == 0)) {
      return null;
    }
    Iterator iterator = poiList.iterator();
    MarkerData poi;
    do
    {
      if (!iterator.hasNext()) {
        return null;
      }
      poi = (MarkerData)iterator.next();
    } while (poi.getKey() != poiId);
    return poi;
  }
  
  /**
   * Draws the track as separate two-point polylines from the highest index down to 0;
   * refreshMarkers prepends the current position at index 0. Fewer than two points draws nothing.
   */
  private void drawTrackPolylines(List trackPoints)
  {
    if (1 < trackPoints.size())
    {
      List points = new ArrayList();
      TripPoint lastPoint = null;
      // Segment colour is (r, g, g): it starts at (192, 128, 128), with red rising by colorStep
      // and green/blue falling by gStep per drawn pair. For 10 points, steps are 63/10 = 6 and
      // 128/10 = 12, so the 9th pair ends near (246, 20, 20).
      int r = 192;
      int g = 128;
      int gray = 160;
      int colorStep = 63 / trackPoints.size();
      if (colorStep <= 0) {
        colorStep = 1;
      }
      int gStep = 128 / trackPoints.size();
      if (gStep <= 0) {
        gStep = 1;
      }
      boolean isAccurate = com.belrovia.android.util.AppPrefs.sharedInstance().trackAccurate();
      for (int i = trackPoints.size() - 1; i >= 0; i--)
      {
        TripPoint curPoint = (TripPoint)trackPoints.get(i);
        // In accurate mode, points without a valid level are skipped, except index 0, so the line
        // always reaches the newest point.
        if ((!isAccurate) || (curPoint.isValidLevel()) || (i <= 0))
        {
          if (lastPoint != null)
          {
            LatLng curLatLng = new LatLng(curPoint.latitude, curPoint.longitude);
            LatLng lastLatLng = new LatLng(lastPoint.latitude, lastPoint.longitude);
            int lineWidth = 15;
            int color = 0xFF000000 | r << 16 | g << 8 | g;
            points.add(lastLatLng);
            points.add(curLatLng);
            // A segment touching a low-quality point is drawn 12 wide in grey, and that grey
            // darkens by colorStep per such segment down to a floor of 80.
            if ((!curPoint.isValidLevel()) || (!lastPoint.isValidLevel()))
            {
              lineWidth = 12;
              int g2 = gray << 16 | gray << 8 | gray;
              color = 0xFF000000 | g2;
              gray -= colorStep;
              if (80 > gray) {
                gray = 80;
              }
            }
            double distance = com.belrovia.android.util.GeoUtils.distanceBetweenDegrees(lastLatLng.longitude, lastLatLng.latitude, curLatLng.longitude, curLatLng.latitude);
            if (1000.0D < distance)
            {
              lineWidth = 4;
              color = -4144960;
            }
            // Only segments shorter than 1000 (per GeoUtils) are added, so long jumps leave a gap;
            // the colour ramp still advances for them.
            if (1000.0D > distance)
            {
              PolylineOptions linePolyOptions = new PolylineOptions().width(lineWidth).color(color).points(points).zIndex(6);
              baiduMap.addOverlay(linePolyOptions);
            }
            // The points list is reused, so it must be emptied after every segment.
            points.clear();
            g -= gStep;
            if (g <= 0) {
              g = 0;
            }
            r += colorStep;
            if (255 <= r) {
              r = 255;
            }
          }
          lastPoint = curPoint;
        }
      }
    }
  }
  
  /**
   * Drops queued markers, hides the popup and clears every overlay, then either takes a fresh
   * BaiduMap from the view or leaves baiduMap null (as onPause does). It returns null when the
   * view is gone, which makes refreshMarkers skip the redraw.
   */
  private BaiduMap recreateMap(boolean createNew)
  {
    markerManager.clearOverlays();
    if (baiduMap != null)
    {
      baiduMap.hideInfoWindow();
      baiduMap.clear();
      baiduMap = null;
    }
    if (mapView == null) {
      return null;
    }
    if (createNew) {
      baiduMap = mapView.getMap();
    }
    return baiduMap;
  }
  
  private void moveToCurrent(boolean force)
  {
    moveMapTo(currentLatLng, force);
  }
  
  /**
   * False when no group is cached for the current group id.
   */
  protected static boolean isCurrentGroupOwner()
  {
    TripMember group = com.belrovia.android.util.GroupCache.getGroupById(com.belrovia.android.util.GroupCache.getInstance().getCurrentGroupId());
    if (group != null) {
      return group.isOwner();
    }
    return false;
  }
  
  /**
   * The numeric "groupid" extra takes precedence; the chat group id extra "emGroupId" is only
   * consulted when that is not positive. Null when neither resolves to a cached group.
   */
  private TripMember getGroupFromIntent()
  {
    long groupIdFromIntent = getIntent().getLongExtra("groupid", 0L);
    TripMember group = null;
    if (com.belrovia.android.ExtraKeys.isPositive(groupIdFromIntent))
    {
      group = com.belrovia.android.util.GroupCache.getGroupById(groupIdFromIntent);
    }
    else
    {
      String emGroupId = getIntent().getStringExtra("emGroupId");
      if (com.belrovia.android.ExtraKeys.isNotEmptyAndNotZero(emGroupId)) {
        group = com.belrovia.android.util.GroupCache.getGroupByEmId(emGroupId);
      }
    }
    return group;
  }
  
  /**
   * Adds 10 per call and wraps to 0 once past 360: 350 gives 360, and the next call gives 0.
   */
  private int nextRotation()
  {
    mapRotation += 10;
    if (360 < mapRotation) {
      mapRotation = 0;
    }
    return mapRotation;
  }
  
  /**
   * Demo value from 0 to 199, used as speed and as accuracy.
   */
  private static int randomOffset()
  {
    Random rand = new Random();
    return rand.nextInt(200);
  }
  
  /**
   * True only in live mode with no POI selected; it gates car popups and camera recentring.
   */
  private boolean shouldShowSelfMarker()
  {
    return (!playbackMode) && (!com.belrovia.android.ExtraKeys.isPositive(selectedPoiId));
  }
  
  /**
   * Shows one playback frame per call, walking backward from the end of the list. Null points,
   * points failing ok(), and low-level points in accurate mode are skipped. An index past the end
   * is clamped to the last point. When the index drops below 0 or the list is empty, playback
   * stops with a toast. With 3 points and index 3, calls show 2, then 1, then 0, and the fourth
   * call stops.
   */
  private void showNextTrackPoint()
  {
    if (!playbackMode) {
      return;
    }
    List trackPoints = com.belrovia.android.util.TrackManager.getInstance().getPoints();
    if (trackPoints == null)
    {
      stopPlayback(false);
      return;
    }
    int count = trackPoints.size();
    boolean isAccurate = com.belrovia.android.util.AppPrefs.sharedInstance().trackAccurate();
    TripPoint point;
    do
    {
      if ((playbackIndex < 0) || (count == 0))
      {
        stopPlayback(true);
        return;
      }
      if (playbackIndex >= count) {
        playbackIndex = (count - 1);
      }
      point = (TripPoint)trackPoints.get(playbackIndex--);
    } while ((point == null) || (!point.ok()) || ((isAccurate) && (!point.isValidLevel())));
    TripUser user = com.belrovia.android.util.UserManager.getUser(com.belrovia.android.util.TrackManager.getInstance().getTripId());
    String userName = "";
    if (user != null) {
      userName = user.getDisplayName();
    }
    LatLng latLng = new LatLng(point.latitude, point.longitude);
    com.belrovia.android.util.GroupCache.getInstance();
    // Queued as a local marker (z 11, own-location icon); the popup passes speed 0, so it carries
    // no speed text and no distance label.
    addCarMarker(com.belrovia.android.util.TrackManager.getInstance().getTripId(), latLng, 0.0F, 0, true);
    showCarInfoWindow(com.belrovia.android.util.TrackManager.getInstance().getTripId(), latLng, userName, 0, point.address, false);
    // Not forced, but startPlayback turned autoFollow on, so the camera follows the frames.
    moveMapTo(latLng, false);
  }
  
  /**
   * Resolves the group from the intent and selects it, or resets the current group to 0 when none
   * resolves. It then redraws with init true and centres on a preselected POI if it still exists.
   */
  protected void loadGroupState()
  {
    TripMember group = getGroupFromIntent();
    if (group != null)
    {
      ApiClient.getInstance().loadGroupInfo(group.id);
      selectGroup(group.id);
    }
    else
    {
      com.belrovia.android.util.GroupCache.getInstance().setCurrentGroupId(0L);
    }
    if ((group != null) && (com.belrovia.android.util.GroupCache.getInstance().getCurrentGroup() != null))
    {
      // When this group's members are already cached, the callbacks run at once; otherwise a
      // member sync is requested and its answer arrives in onServerResponse. Owners with a network
      // connection get onFirstLoad early in that case.
      if ((com.belrovia.android.util.GroupCache.getInstance().getCurrentGroupId() == group.id) && (com.belrovia.android.util.GroupCache.getInstance().getFleetUsers() != null))
      {
        onMembersUpdated(com.belrovia.android.util.GroupCache.getInstance().getFleetUsers());
        onFirstLoad();
        onDataRefreshed();
      }
      else
      {
        if (group.isOwner()) {
          if (ApiClient.getInstance().isNetworkAvailable()) {
            onFirstLoad();
          }
        }
        com.belrovia.android.util.GroupCache.getInstance().syncFleetUsers(group.id, true, true);
      }
      onResumeRefresh();
    }
    // Clears the map before refreshMarkers, which clears it again through recreateMap.
    baiduMap.clear();
    refreshMarkers(true);
    if (com.belrovia.android.ExtraKeys.isPositive(selectedPoiId))
    {
      MarkerData selected = findPoi(selectedPoiId);
      if (selected != null) {
        moveMapTo(selected.latLng, true);
      }
    }
  }
  
  /**
   * Measures how many metres the top edge of the map view spans at the given zoom level, stores it
   * once per level, and saves the whole table. For example, "0,0,0,6012369,...," ends with a
   * trailing comma, which initViews' split drops. Levels of 30 or more are ignored.
   */
  protected final void recordScale(int level)
  {
    if ((baiduMap == null) || (30 <= level) || (scaleMeasured[level])) {
      return;
    }
    Point leftPoint = new Point(mapView.getLeft(), mapView.getTop());
    Point rightPoint = new Point(mapView.getRight(), mapView.getTop());
    LatLng leftLatLng = baiduMap.getProjection().fromScreenLocation(leftPoint);
    LatLng rightLatLng = baiduMap.getProjection().fromScreenLocation(rightPoint);
    double distance = DistanceUtil.getDistance(leftLatLng, rightLatLng);
    scaleLevels[level] = ((int)distance);
    scaleMeasured[level] = true;
    String scaleStr = "";
    for (int scale : scaleLevels) {
      scaleStr = scaleStr + scale + ",";
    }
    com.belrovia.android.util.AppPrefs.sharedInstance().put("SCALE_SETTING", scaleStr);
  }
  
  /**
   * An unknown id is still stored as the current group id so later responses can match it; the
   * title is only updated when the group is known.
   */
  protected void selectGroup(long groupId)
  {
    TripMember group = com.belrovia.android.util.GroupCache.getGroupById(groupId);
    if (group == null)
    {
      com.belrovia.android.util.GroupCache.getInstance().setCurrentGroupId(groupId);
      return;
    }
    com.belrovia.android.util.GroupCache.getInstance().setCurrentGroup(group);
    updateGroupTitle(group);
  }
  
  /**
   * Hook for subclasses, called with the fleet list after a cache hit or a member-list response.
   */
  protected void onMembersUpdated(List memberList) {}
  
  /**
   * Full redraw of POIs, own car, track, playback frame and members; init is passed on to
   * moveToCurrent as its force flag. Every run starts from an empty map, so all overlays must be
   * rebuilt here.
   */
  protected void refreshMarkers(boolean init)
  {
    if (updating) {
      return;
    }
    if (recreateMap(true) == null) {
      return;
    }
    updating = true;
    // Untitled POIs are skipped. POIs tagged with a TripPointEntity are labelled "D" plus their
    // day; others are numbered 1, 2… counting only those. [entity day 2, B, C] gives "D2", "1",
    // "2".
    if ((poiList != null) && (poiList.size() != 0))
    {
      MarkerData prevPoi = null;
      int index = 0;
      List poiLatLngs = new ArrayList(2);
      Iterator iterator = poiList.iterator();
      while (iterator.hasNext())
      {
        MarkerData poi = (MarkerData)iterator.next();
        if (!TextUtils.isEmpty(poi.title))
        {
          BitmapDescriptor descriptor = null;
          if ((null != poi.tag) && ((poi.tag instanceof TripPointEntity)))
          {
            TripPointEntity tp = (TripPointEntity)poi.tag;
            descriptor = markerManager.createBubbleIcon("D" + tp.tpDay);
          }
          else
          {
            descriptor = markerManager.createBubbleIcon(String.valueOf(++index));
          }
          Bundle extraInfo = new Bundle();
          extraInfo.putSerializable("poiId", Long.valueOf(poi.getKey()));
          // Z 0 keeps POIs under car markers (8–11) and under the connecting lines (6).
          MarkerOptions markerOptions = new MarkerOptions()
            .position(poi.latLng)
            .icon(descriptor)
            .perspective(true)
            .zIndex(0)
            .anchor(0.5F, -0.5F)
            .extraInfo(extraInfo);
          markerManager.addOverlay(markerOptions);
          // Each titled POI is joined to the previous titled one by a 4-wide line.
          if (null != prevPoi)
          {
            poiLatLngs.add(prevPoi.latLng);
            poiLatLngs.add(poi.latLng);
            PolylineOptions polylineOpt = new PolylineOptions().width(4).color(-16750951).points(poiLatLngs).zIndex(6);
            baiduMap.addOverlay(polylineOpt);
            poiLatLngs.clear();
          }
          prevPoi = poi;
        }
      }
    }
    boolean needZoomToCurrent;
    // A plain pan to the own position is needed only when live, following and no POI is selected,
    // and either the account is the same one or no member list is loaded yet.
    if ((!playbackMode) && (autoFollow) && (!com.belrovia.android.ExtraKeys.isPositive(selectedPoiId))) {
      needZoomToCurrent = (com.belrovia.android.util.GroupCache.getInstance().isSameAccount()) || (com.belrovia.android.util.GroupCache.getInstance().getFleetUsers() == null);
    } else {
      needZoomToCurrent = false;
    }
    if (com.belrovia.android.util.LocationTracker.getInstance().hasFix())
    {
      double curLng = com.belrovia.android.util.LocationTracker.getInstance().getLongitude();
      double curLat = com.belrovia.android.util.LocationTracker.getInstance().getLatitude();
      int locType = com.belrovia.android.util.LocationTracker.getInstance().getMode();
      int speed = (int)com.belrovia.android.util.LocationTracker.getInstance().getSpeed();
      int direction = (int)com.belrovia.android.util.LocationTracker.getInstance().getDirection();
      // Demo mode shifts latitude by demoOffset and fakes type 2, a random speed and a stepping
      // heading.
      if (demoMode)
      {
        curLat += demoOffset;
        locType = 2;
        speed = randomOffset();
        direction = nextRotation();
      }
      // The own car is queued whenever there is a fix, including during playback.
      SHOWCAR(app().getCurrentUserId(), curLat, curLng, direction, locType);
      if (shouldShowSelfMarker()) {
        SHOWPOP(app().getCurrentUserId(), curLat, curLng, "我", speed, formatTime(com.belrovia.android.util.LocationTracker.getInstance().getLastTimeText()));
      }
      LatLng currentBaidu = BaiduMapManager.toBaiduCoord(curLat, curLng);
      // Set to the own position here; the member loop below may replace it with the tracked
      // member's position.
      currentLatLng = new LatLng(currentBaidu.latitude, currentBaidu.longitude);
      if (needZoomToCurrent)
      {
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(currentLatLng);
        baiduMap.animateMapStatus(mapStatusUpdate);
      }
    }
    if (com.belrovia.android.util.AppPrefs.sharedInstance().showTrack()) {
      // The track is drawn only when tracking is enabled, has points, and the tracked id is a
      // cached fleet member or the account is the same one.
      if ((com.belrovia.android.util.TrackManager.getInstance().isEnabled()) && (com.belrovia.android.util.TrackManager.getInstance().getPointCount() > 0) && ((com.belrovia.android.util.GroupCache.getInstance().getFleetUser(com.belrovia.android.util.TrackManager.getInstance().getTripId()) != null) || (com.belrovia.android.util.GroupCache.getInstance().isSameAccount())))
      {
        List trackPoints = com.belrovia.android.util.TrackManager.getInstance().getPoints();
        // For the same account with a valid fix, the line is made to end at the live position.
        // Within ApiConfig.getSearchPageSize() of the newest point, that point is moved in place;
        // farther away, a new point is inserted at index 0 of the list getPoints returned.
        if ((com.belrovia.android.util.GroupCache.getInstance().isSameAccount()) && (com.belrovia.android.util.LocationTracker.getInstance().isValid()))
        {
          LatLng defLatLng = BaiduMapManager.toBaiduCoord(com.belrovia.android.util.LocationTracker.getInstance().getLatitude(), com.belrovia.android.util.LocationTracker.getInstance().getLongitude());
          TripPoint curPoint = (TripPoint)trackPoints.get(0);
          if ((defLatLng.latitude != curPoint.latitude) || (defLatLng.longitude != curPoint.longitude))
          {
            TripPoint defPoint = new TripPoint(ApiClient.getInstance(), defLatLng.latitude, defLatLng.longitude, (int)com.belrovia.android.util.LocationTracker.getInstance().getRadius(), com.belrovia.android.util.TimeUtils.nowDateTime());
            double distance = com.belrovia.android.util.GeoUtils.distanceBetweenDegrees(defLatLng.longitude, defLatLng.latitude, curPoint.longitude, curPoint.latitude);
            if (com.belrovia.android.api.ApiConfig.getSearchPageSize() > distance)
            {
              curPoint.longitude = defLatLng.longitude;
              curPoint.latitude = defLatLng.latitude;
            }
            else
            {
              trackPoints.add(0, defPoint);
            }
          }
        }
        drawTrackPolylines(trackPoints);
      }
      // Runs whenever the track preference is on; it returns at once outside playback.
      showNextTrackPoint();
    }
    // Other members are drawn only for the group owner; the user's own entry and entries with zero
    // coordinates are skipped.
    if ((com.belrovia.android.util.GroupCache.getInstance().getFleetUsers() != null) && (isCurrentGroupOwner()))
    {
      List userLocations = com.belrovia.android.util.GroupCache.getInstance().getFleetUsers();
      Iterator iterator = userLocations.iterator();
      while (iterator.hasNext())
      {
        TripLocation userLoc = (TripLocation)iterator.next();
        if ((!app().isCurrentUser(userLoc.userId)) && (com.belrovia.android.ExtraKeys.isNonZero(userLoc.longitude)) && (com.belrovia.android.ExtraKeys.isNonZero(userLoc.latitude)))
        {
          String userName = "";
          TripUser user = com.belrovia.android.util.UserManager.getUser(userLoc.userId);
          if (user != null) {
            userName = app().isCurrentUser(userLoc.userId) ? "我" : user.getDisplayName();
          }
          double lat = userLoc.latitude;
          double lng = userLoc.longitude;
          float rot = userLoc.direction;
          int userSpeed = userLoc.speed;
          String time = userLoc.time;
          int type = userLoc.state;
          // The member's state is passed as the marker type, so type 2 members get rotated car
          // icons.
          SHOWCAR(userLoc.userId, lat, lng, rot, type);
          if (shouldShowSelfMarker()) {
            SHOWPOP(userLoc.userId, lat, lng, userName, userSpeed, formatTime(time));
          }
          com.belrovia.android.util.GroupCache.getInstance();
          // The tracked member's position becomes the camera target for moveToCurrent.
          if (com.belrovia.android.util.TrackManager.getInstance().getTripId() == userLoc.userId)
          {
            LatLng userBaidu = BaiduMapManager.toBaiduCoord(lat, lng);
            currentLatLng = new LatLng(userBaidu.latitude, userBaidu.longitude);
          }
        }
      }
      // Both exits clear updating before addToMap, which places every marker queued during this
      // pass.
      if (shouldShowSelfMarker()) {
        moveToCurrent(init);
      }
      updating = false;
      markerManager.addToMap();
      return;
    }
    if (shouldShowSelfMarker()) {
      moveToCurrent(init);
    }
    updating = false;
    markerManager.addToMap();
  }
  
  protected void stopPlayback(boolean showToast)
  {
    // No-op when not in playback, so repeated calls do not repeat the toast or the redraw.
    if (playbackMode)
    {
      playbackMode = false;
      playbackIndex = 0;
      if (showToast) {
        showCustomToast("回放结束");
      }
      // Posts MSG_UPD_CARS so the handler redraws the live view at once.
      sendHandlerMessage(MSG_UPD_CARS);
    }
  }
  
  /**
   * Same precedence rules as getGroupFromIntent, but it only checks whether either id is present.
   */
  protected final boolean hasGroupExtra()
  {
    long gid = getIntent().getLongExtra("groupid", 0L);
    String emgid = getIntent().getStringExtra("emGroupId");
    return (com.belrovia.android.ExtraKeys.isPositive(gid)) || (com.belrovia.android.ExtraKeys.isNotEmptyAndNotZero(emgid));
  }
  
  /**
   * With an overlay manager present, fitting is delegated to zoomToSpan. Otherwise it finds the
   * largest pairwise member distance and stores in pendingZoom the deepest known level whose width
   * is at least twice that distance, for the next moveMapTo.
   */
  protected final void zoomToFit()
  {
    if (markerManager != null)
    {
      markerManager.zoomToSpan();
    }
    else if (baiduMap != null)
    {
      List locations = com.belrovia.android.util.GroupCache.getInstance().getFleetUsers();
      int maxDistance = 0;
      if ((locations != null) && (locations.size() != 0))
      {
        // Compares every pair once, so n members cost n(n-1)/2 distance calls.
        for (int i = 0; (i < locations.size() - 1) && (i < locations.size() - 1); i++) {
          for (int j = i + 1; j < locations.size(); j++)
          {
            TripLocation loc1 = (TripLocation)locations.get(i);
            TripLocation loc2 = (TripLocation)locations.get(j);
            double distance = com.belrovia.android.util.GeoUtils.distanceBetweenDegrees(loc1.longitude, loc1.latitude, loc2.longitude, loc2.latitude);
            int dist = (int)distance;
            if (maxDistance < dist) {
              maxDistance = dist;
            }
          }
        }
      }
      if (0 < maxDistance)
      {
        int zoom = minZoomBase;
        int level;
        // With the default table and 5000 m: level 13 (12902, half 6451) passes, level 14 (6453,
        // half 3226) breaks. level-- gives 13, so zoom becomes 13 if the map's maximum zoom allows
        // it.
        for (level = 0; level < 30; level++)
        {
          int scale = scaleLevels[level];
          if (scale > 0)
          {
            if (maxDistance > scale / 2) {
              break;
            }
            zoom = level;
          }
        }
        level--;
        if (0 > level) {
          zoom = minZoomBase;
        } else {
          zoom = baiduMap.getMaxZoomLevel() < level ? zoom : level;
        }
        // Results at or below minZoomBase, including a break at level 0, fall back to zoom 8.
        if (zoom <= minZoomBase) {
          zoom = 8;
        }
        pendingZoom = zoom;
      }
      else
      {
        // A zero spread (one member, or all at one spot) uses a close zoom of 17.
        pendingZoom = 17;
      }
    }
  }
  
  protected void onFirstLoad() {}
  
  protected void onDataRefreshed() {}
  
  /**
   * Returns true when the view is not on the user's own car: another car is tracked, following is
   * off, or a POI is selected. A tracked id of 0 counts as the own car.
   */
  protected final boolean isSelfFocused()
  {
    boolean currentUserFocused;
    com.belrovia.android.util.GroupCache.getInstance();
    if (0L != com.belrovia.android.util.TrackManager.getInstance().getTripId())
    {
      long currentUserId = app().getCurrentUserId();
      com.belrovia.android.util.GroupCache.getInstance();
      currentUserFocused = currentUserId == com.belrovia.android.util.TrackManager.getInstance().getTripId();
    }
    else
    {
      currentUserFocused = true;
    }
    return (!currentUserFocused) || (!autoFollow) || (com.belrovia.android.ExtraKeys.isPositive(selectedPoiId));
  }
  
  protected void onResumeRefresh() {}
  
  protected final void requestGroupRefresh()
  {
    // Runs only when AppUtils.checkLogin passes; the loading text names the tracked user, or is
    // empty when that user is not cached.
    if (com.belrovia.android.util.AppUtils.checkLogin())
    {
      String userName = "";
      TripUser user = com.belrovia.android.util.UserManager.getUser(com.belrovia.android.util.TrackManager.getInstance().getTripId());
      if (user != null) {
        userName = "正在刷新 " + user.getDisplayName() + " 的信息";
      }
      showLoadingDialog(userName);
      com.belrovia.android.util.TrackManager trackManager = com.belrovia.android.util.TrackManager.getInstance();
      // Requests the tracked user's track in the current group, then that user's friend count.
      com.belrovia.android.util.TrackManager.getInstance().requestTrack(com.belrovia.android.util.GroupCache.getInstance().getCurrentGroupId(), trackManager.getTripId(), true);
      ApiClient.getInstance().loadFriendCount(com.belrovia.android.util.TrackManager.getInstance().getTripId());
    }
  }
  
  /**
   * Sets the header title from the "TITLE" extra (default "地图") and binds the map. The scale table
   * and minZoomBase are built only once per process, because they are static. It then wires the
   * load, marker, click, status and info-window listeners and creates the text spans that every
   * popup reuses.
   */
  @Override
  protected void initViews()
  {
    super.initViews();
    String title = getIntent().getStringExtra("TITLE");
    if (com.belrovia.android.util.AppUtils.isBlank(title)) {
      headerBar().setTitle("地图");
    } else {
      headerBar().setTitle(title);
    }
    mapView = ((MapView)findViewById(R.id.bmapView));
    baiduMap = mapView.getMap();
    if (scaleLevels == null)
    {
      float minFloat = baiduMap.getMinZoomLevel();
      minZoomBase = (int)minFloat + 1;
      scaleLevels = new int[30];
      scaleMeasured = new boolean[30];
      for (int i = 0; i < 30; i++)
      {
        scaleLevels[i] = 0;
        scaleMeasured[i] = false;
      }
      // Default map width in meters for each zoom level, replaced by measured values once known
      int scaleIndex = 0;
      if (scaleLevels[(scaleIndex++)] == 0) {
        scaleLevels[(scaleIndex - 1)] = 0;
      }
      if (scaleLevels[(scaleIndex++)] == 0) {
        scaleLevels[(scaleIndex - 1)] = 0;
      }
      if (scaleLevels[(scaleIndex++)] == 0) {
        scaleLevels[(scaleIndex - 1)] = 0;
      }
      if (scaleLevels[(scaleIndex++)] == 0) {
        scaleLevels[(scaleIndex - 1)] = 6012369;
      }
      if (scaleLevels[(scaleIndex++)] == 0) {
        scaleLevels[(scaleIndex - 1)] = 3512731;
      }
      if (scaleLevels[(scaleIndex++)] == 0) {
        scaleLevels[(scaleIndex - 1)] = 2536174;
      }
      if (scaleLevels[(scaleIndex++)] == 0) {
        scaleLevels[(scaleIndex - 1)] = 1468754;
      }
      if (scaleLevels[(scaleIndex++)] == 0) {
        scaleLevels[(scaleIndex - 1)] = 782094;
      }
      if (scaleLevels[(scaleIndex++)] == 0) {
        scaleLevels[(scaleIndex - 1)] = 402433;
      }
      if (scaleLevels[(scaleIndex++)] == 0) {
        scaleLevels[(scaleIndex - 1)] = 203980;
      }
      if (scaleLevels[(scaleIndex++)] == 0) {
        scaleLevels[(scaleIndex - 1)] = 102629;
      }
      if (scaleLevels[(scaleIndex++)] == 0) {
        scaleLevels[(scaleIndex - 1)] = 51483;
      }
      if (scaleLevels[(scaleIndex++)] == 0) {
        scaleLevels[(scaleIndex - 1)] = 25783;
      }
      if (scaleLevels[(scaleIndex++)] == 0) {
        scaleLevels[(scaleIndex - 1)] = 12902;
      }
      if (scaleLevels[(scaleIndex++)] == 0) {
        scaleLevels[(scaleIndex - 1)] = 6453;
      }
      if (scaleLevels[(scaleIndex++)] == 0) {
        scaleLevels[(scaleIndex - 1)] = 3228;
      }
      if (scaleLevels[(scaleIndex++)] == 0) {
        scaleLevels[(scaleIndex - 1)] = 1613;
      }
      if (scaleLevels[(scaleIndex++)] == 0) {
        scaleLevels[(scaleIndex - 1)] = 806;
      }
      if (scaleLevels[(scaleIndex++)] == 0) {
        scaleLevels[(scaleIndex - 1)] = 404;
      }
      if (scaleLevels[(scaleIndex++)] == 0) {
        scaleLevels[(scaleIndex - 1)] = 202;
      }
      // Saved measurements from recordScale then overwrite the defaults position by position, up
      // to 30 entries, each read through parseIntSafe.
      String scaleStr = com.belrovia.android.util.AppPrefs.sharedInstance().get("SCALE_SETTING");
      if (!TextUtils.isEmpty(scaleStr))
      {
        String[] parts = scaleStr.split(",");
        if (parts != null)
        {
          int len = Math.min(30, parts.length);
          for (int i = 0; i < len; i++) {
            scaleLevels[i] = com.belrovia.android.util.IdParser.parseIntSafe(parts[i]);
          }
        }
      }
    }
    baiduMap.setOnMapLoadedCallback(new MapLoadedListener(this));
    markerManager = new TeamOverlayManager(this, baiduMap);
    // The overlay manager is the marker click listener, so taps reach handleMarkerClick through
    // it.
    baiduMap.setOnMarkerClickListener(markerManager);
    baiduMap.setOnMapClickListener(new MapClickListener(this));
    baiduMap.setOnMapStatusChangeListener(new MapStatusChangeListener(this));
    carInfoWindowListener = new InfoWindowShowMenuListener(this);
    poiInfoWindowListener = new InfoWindowHideMenuListener(this);
    nameColorSpan = new ForegroundColorSpan(Color.rgb(16, 16, 16));
    trackColorSpan = new ForegroundColorSpan(Color.rgb(16, 175, 16));
    largeSizeSpan = new AbsoluteSizeSpan(16, true);
    smallSizeSpan = new AbsoluteSizeSpan(10, true);
    mediumSizeSpan = new AbsoluteSizeSpan(12, true);
    focusMyCarButton = ((ImageView)findViewById(R.id.fleet_focus_mycar));
  }
  
  /**
   * Non-init redraw: the camera is not forced to the current position.
   */
  protected final void refreshMap()
  {
    refreshMarkers(false);
  }
  
  /**
   * The index starts at the list size, so the first frame clamps to the last point; a null list
   * leaves 0, and the first frame then stops playback because getPoints is null.
   */
  protected void startPlayback()
  {
    playbackMode = true;
    autoFollow = true;
    List trackPoints = com.belrovia.android.util.TrackManager.getInstance().getPoints();
    if (trackPoints == null) {
      playbackIndex = 0;
    } else {
      playbackIndex = trackPoints.size();
    }
    // Posts MSG_UPD_CARS to draw the first playback frame.
    sendHandlerMessage(MSG_UPD_CARS);
  }
  
  protected void onGroupOffline() {}
  
  /**
   * Opens an external map at the tracked user's location. A non-owner who is logged in falls back
   * to their own profile coordinates when the tracked user is not in the fleet list. Without a
   * resolved location nothing happens.
   */
  protected final void openMapToMyLocation()
  {
    TripLocation location = com.belrovia.android.util.GroupCache.getInstance().getFleetUser(com.belrovia.android.util.TrackManager.getInstance().getTripId());
    if ((location == null) && (!isCurrentGroupOwner()) && (app().isLoggedIn()))
    {
      location = new TripLocation(ApiClient.getInstance());
      location.userId = app().getCurrentUserId();
      location.longitude = com.belrovia.android.util.GeoUtils.encodeCoordinate(app().getCurrentUser().longitude);
      location.latitude = com.belrovia.android.util.GeoUtils.encodeCoordinate(app().getCurrentUser().latitude);
    }
    if (location != null)
    {
      boolean installedBaiduMap = false;
      try
      {
        // A NameNotFoundException from the package lookup means the Baidu map app is absent, and a
        // generic "geo:" VIEW intent is sent instead.
        getPackageManager().getPackageInfo("com.baidu.BaiduMap", 1);
        installedBaiduMap = true;
      }
      catch (PackageManager.NameNotFoundException e)
      {
        installedBaiduMap = false;
      }
      if (!installedBaiduMap)
      {
        Uri gmmIntentUri = Uri.parse("geo:" + location.latitude + "," + location.longitude);
        Intent mapIntent2 = new Intent("android.intent.action.VIEW", gmmIntentUri);
        startActivity(mapIntent2);
      }
      else
      {
        String url = null;
        // For the user's own position a marker URL is built; for anyone else a driving route from
        // the user's own fleet location. The route case is abandoned if that own location is not
        // cached.
        if (app().getCurrentUserId() == location.userId)
        {
          LatLng locBaidu = BaiduMapManager.toBaiduCoord(location.latitude, location.longitude);
          url = "intent://map/marker?location=" + locBaidu.latitude + "," + locBaidu.longitude + "&title=我的位置&src=示例公司|示例应用#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
        }
        else
        {
          com.belrovia.android.util.GroupCache groupCache = com.belrovia.android.util.GroupCache.getInstance();
          TripLocation userLocation = groupCache.getFleetUser(app().getCurrentUserId());
          if (userLocation == null) {
            return;
          }
          LatLng locBaidu = BaiduMapManager.toBaiduCoord(userLocation.latitude, userLocation.longitude);
          LatLng userBaidu = BaiduMapManager.toBaiduCoord(location.latitude, location.longitude);
          url = "intent://map/direction?origin=" + locBaidu.latitude + "," + locBaidu.longitude + "&destination=" + userBaidu.latitude + "," + userBaidu.longitude + "&mode=driving&src=示例公司|示例应用#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
        }
        // Failures from parsing the intent URL or starting it are swallowed, so the tap just does
        // nothing.
        try
        {
          Intent intent = Intent.getIntent(url);
          startActivity(intent);
        }
        catch (Exception localException) {}
      }
    }
  }
  
  /**
   * Same launch logic as openMapToMyLocation, for the selected POI; it needs a valid POI position
   * and, in the route case, the user's own fleet location.
   */
  protected final void navigateToPoi()
  {
    MarkerData poi = findPoi(selectedPoiId);
    if ((poi != null) && (com.belrovia.android.ExtraKeys.hasValidLatLng(poi.latLng)))
    {
      double lng = poi.latLng.longitude;
      double lat = poi.latLng.latitude;
      boolean installedBaiduMap = false;
      try
      {
        getPackageManager().getPackageInfo("com.baidu.BaiduMap", 1);
        installedBaiduMap = true;
      }
      catch (PackageManager.NameNotFoundException e)
      {
        installedBaiduMap = false;
      }
      if (!installedBaiduMap)
      {
        Uri gmmIntentUri = Uri.parse("geo:" + lat + "," + lng);
        Intent mapIntent2 = new Intent("android.intent.action.VIEW", gmmIntentUri);
        startActivity(mapIntent2);
      }
      else
      {
        com.belrovia.android.util.GroupCache groupCache = com.belrovia.android.util.GroupCache.getInstance();
        TripLocation userLocation = groupCache.getFleetUser(app().getCurrentUserId());
        if (userLocation == null) {
          return;
        }
        LatLng locBaidu = BaiduMapManager.toBaiduCoord(userLocation.latitude, userLocation.longitude);
        LatLng targetBaidu = BaiduMapManager.toBaiduCoord(lat, lng);
        String url = "intent://map/direction?origin=" + locBaidu.latitude + "," + locBaidu.longitude + "&destination=" + targetBaidu.latitude + "," + targetBaidu.longitude + "&mode=driving&src=示例公司|示例应用#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
        try
        {
          Intent intent = Intent.getIntent(url);
          startActivity(intent);
        }
        catch (Exception localException) {}
      }
    }
  }
  
  protected void onBeforeResponse() {}
  
  /**
   * Clears any POI selection. If following was off and another car is tracked, following resumes
   * on that car and the button stays visible. Otherwise focus switches to the own car (id 0) and
   * the button is hidden. Tapping while already following a friend therefore jumps to the own car.
   */
  public void onClickFocusMyCar(View v)
  {
    selectedPoiId = 0L;
    if (!autoFollow)
    {
      autoFollow = true;
      long currentUserId = app().getCurrentUserId();
      com.belrovia.android.util.GroupCache.getInstance();
      if (currentUserId != com.belrovia.android.util.TrackManager.getInstance().getTripId())
      {
        showCtrl(focusMyCarButton, true);
        focusMyCarButton.setImageResource(R.drawable.ic_map_focus1);
        refreshMarkers(false);
        return;
      }
    }
    com.belrovia.android.util.GroupCache.getInstance().focusCar(0L);
    autoFollow = true;
    focusMyCarButton.setImageResource(R.drawable.ic_map_focus1);
    showCtrl(focusMyCarButton, false);
    refreshMarkers(false);
  }
  
  /**
   * Opens the group chat by the group's chat id; does nothing when no group is current.
   */
  @Override
  public void onClickTitleMiddleButton(View v)
  {
    if (com.belrovia.android.util.GroupCache.getInstance().getCurrentGroup() != null) {
      ChatActivity.openGroup(this, com.belrovia.android.util.GroupCache.getInstance().getCurrentGroup().emGroupId);
    }
  }
  
  @Override
  public void onClickTitleRightButton(View v)
  {
    EMSettingActivity.open(this);
  }
  
  /**
   * Map overlays are cleared before the view is destroyed, and the base class is torn down last.
   */
  @Override
  protected void onDestroy()
  {
    if (baiduMap != null)
    {
      baiduMap.clear();
      baiduMap = null;
    }
    if (mapView != null)
    {
      mapView.onDestroy();
      mapView = null;
    }
    super.onDestroy();
  }
  
  /**
   * Routes the three kinds of messages. Removal from the current group toasts, reloads group info,
   * clears the group and closes the screen. Chat commands are handled only in live mode. Timer,
   * car-update and location messages drive demo movement, redraws and owner resyncs; anything else
   * goes to the base class.
   */
  @Override
  protected void onHandlerMessage(Message msg)
  {
    if ((MSG_EM_GROUP_USER_REMOVED == msg.what) && (msg.arg1 == com.belrovia.android.util.GroupCache.getInstance().getCurrentGroupId()))
    {
      showCustomToast("您已被退出本组.");
      ApiClient.getInstance().loadGroupInfo(com.belrovia.android.util.GroupCache.getInstance().getCurrentGroupId());
      com.belrovia.android.util.GroupCache.getInstance().setCurrentGroupId(0L);
      finish();
    }
    else if ((!playbackMode) && (MSG_EM_NEWCMD == msg.what) && ((msg.obj instanceof EMMessage)))
    {
      EMMessage emMessage = (EMMessage)msg.obj;
      CmdMessageBody body = (CmdMessageBody)emMessage.getBody();
      String action = body.action;
      String userId = emMessage.getFrom();
      emMessage.getTo();
      // "GroupOnline" resyncs members and toasts for anyone but the user; "GroupOffline" drops
      // that member from the cache, runs the hook and redraws.
      if ("GroupOnline".equals(action))
      {
        com.belrovia.android.util.GroupCache.getInstance().syncFleetUsers(com.belrovia.android.util.GroupCache.getInstance().getCurrentGroupId(), true, false);
        TripUser user = com.belrovia.android.util.UserManager.getUserById(userId);
        if ((user != null) && (!app().isCurrentUser(user.userId))) {
          showCustomToast(user.getDisplayName() + " 上线了");
        }
      }
      else if ("GroupOffline".equals(action))
      {
        com.belrovia.android.util.GroupCache.getInstance().removeFleetUser(userId);
        onGroupOffline();
        refreshMarkers(false);
      }
    }
    else if ((MSG_MAP_TIMER == msg.what) || (MSG_UPD_CARS == msg.what) || (MSG_LOC_STATUS == msg.what))
    {
      boolean networkEnabled = ApiClient.getInstance().isNetworkAvailable();
      if (demoMode)
      {
        // Demo mode feeds a synthetic fix drifting 0.0003 degrees north per tick, with random
        // accuracy, but only while the network is available.
        demoOffset += 0.0003D;
        double longitude = com.belrovia.android.util.LocationTracker.getInstance().getLongitude();
        double latitude = com.belrovia.android.util.LocationTracker.getInstance().getLatitude() + demoOffset;
        if (networkEnabled)
        {
          int accuracy = randomOffset();
          com.belrovia.android.util.LocationTracker.getInstance().saveCoordinates(longitude, latitude, accuracy);
        }
      }
      // An invalid fix counts as no network, so no member resync runs without a usable location.
      if (!com.belrovia.android.util.LocationTracker.getInstance().isValid()) {
        networkEnabled = false;
      }
      if (updating) {
        return;
      }
      // Redraw rule: MSG_UPD_CARS always redraws. In playback, MSG_MAP_TIMER also redraws. When
      // live, MSG_LOC_STATUS redraws, and so does MSG_MAP_TIMER in demo mode.
      if ((MSG_UPD_CARS == msg.what) || (playbackMode ? (MSG_MAP_TIMER == msg.what) : (((demoMode) && (MSG_MAP_TIMER == msg.what)) || (MSG_LOC_STATUS == msg.what)))) {
        // Redraws follow the rule given above; ticks arriving while a redraw is running were
        // already dropped.
        refreshMarkers(false);
      }
      if ((networkEnabled) && (MSG_MAP_TIMER == msg.what) && (!playbackMode))
      {
        // Owners resync members on the first eligible MSG_MAP_TIMER tick and then every 11th, as the
        // countdown runs from 10 down to 0. A member-list response resets the countdown, so the
        // next eligible tick syncs again.
        if ((reloadCountdown <= 0) && (com.belrovia.android.ExtraKeys.isPositive(com.belrovia.android.util.GroupCache.getInstance().getCurrentGroupId())))
        {
          // Non-owners still reset the countdown, but no sync is sent for them.
          TripMember group = com.belrovia.android.util.GroupCache.getInstance().getCurrentGroup();
          if ((group != null) && (group.isOwner())) {
            com.belrovia.android.util.GroupCache.getInstance().syncFleetUsers(com.belrovia.android.util.GroupCache.getInstance().getCurrentGroupId(), false, false);
          }
          reloadCountdown = 10;
        }
        else
        {
          reloadCountdown -= 1;
        }
      }
    }
    else
    {
      super.onHandlerMessage(msg);
    }
  }
  
  /**
   * Overlays are cleared and baiduMap is left null while paused; the next refreshMarkers gets the
   * map again through recreateMap(true).
   */
  @Override
  protected void onPause()
  {
    super.onPause();
    recreateMap(false);
    if (mapView != null) {
      mapView.onPause();
    }
  }
  
  /**
   * The subclass refresh hook runs first, then the title is refreshed from the intent group, then
   * the map view resumes.
   */
  @Override
  protected void onResume()
  {
    super.onResume();
    onResumeRefresh();
    TripMember group = getGroupFromIntent();
    if (group != null) {
      updateGroupTitle(group);
    }
    if (mapView != null) {
      mapView.onResume();
    }
  }
  
  /**
   * Responses are ignored once the screen is inactive. A successful member list with points
   * updates the cache and redraws, and a "FleetInit" tag also sets a fitted zoom. Any result not
   * tagged "FleetSync", even an empty one, calls onDataRefreshed. A failure toasts "数据错误".
   */
  @Override
  public void onServerResponse(BaseResult result)
  {
    if (!active()) {
      return;
    }
    if ((result instanceof TripMemberListResult))
    {
      TripMemberListResult listResult = (TripMemberListResult)result;
      dismissLoadingDialog();
      endRefresh(true, 0);
      onBeforeResponse();
      reloadCountdown = 0;
      if (listResult.isSuccess())
      {
        // An empty member list keeps the cached members and the current overlays.
        if ((listResult.points != null) && (listResult.points.size() > 0))
        {
          List memberList = com.belrovia.android.util.GroupCache.getInstance().updateFleetUsers(listResult);
          onMembersUpdated(memberList);
          refreshMarkers(false);
          if (!"FleetSync".equals(listResult.getExtraMessage()))
          {
            String cmd = listResult.getExtraMessage();
            if ("FleetInit".equals(cmd)) {
              zoomToFit();
            }
          }
        }
        if (!"FleetSync".equals(listResult.getExtraMessage())) {
          onDataRefreshed();
        }
      }
      else
      {
        showCustomToast("数据错误");
      }
    }
    else if ((result instanceof TripAccountResponse))
    {
      if (result.isSuccess()) {
        onGroupOffline();
      }
    }
    else if ((result instanceof TripOwnerResult))
    {
      TripOwnerResult ownerResult = (TripOwnerResult)result;
      if ((result.isSuccess()) && (ownerResult.group != null))
      {
        // The group counts as current only if it matches the intent's numeric id or, failing that,
        // its chat id. The cache's current group id is then reselected, which refreshes the title.
        TripMember group = ownerResult.group;
        boolean isCurrentGroup = false;
        if (null != group)
        {
          long groupIdFromIntent = getIntent().getLongExtra("groupid", 0L);
          String emGroupId = getIntent().getStringExtra("emGroupId");
          if (com.belrovia.android.ExtraKeys.isPositive(groupIdFromIntent)) {
            isCurrentGroup = groupIdFromIntent == group.id;
          } else if (com.belrovia.android.ExtraKeys.isNotEmptyAndNotZero(emGroupId)) {
            isCurrentGroup = emGroupId.equals(group.emGroupId);
          }
        }
        if (isCurrentGroup)
        {
          selectGroup(com.belrovia.android.util.GroupCache.getInstance().getCurrentGroupId());
          refreshMarkers(false);
          onDataRefreshed();
        }
      }
    }
    else if (((result instanceof TripDetailResponse)) || ((result instanceof TripSyncHolder)))
    {
      // Track and sync results close the loading dialog shown by requestGroupRefresh, redraw, then
      // run the offline hook.
      dismissLoadingDialog();
      refreshMarkers(false);
      onGroupOffline();
    }
  }
}
