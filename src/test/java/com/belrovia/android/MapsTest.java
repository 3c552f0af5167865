/*
 * Drives the app's map screens under Robolectric through AppRunner's helpers, with other devices
 * played by direct HTTP calls to the server named by the ichehi.server property. A test builds a
 * logged-in user with home() and a fleet with createFleet(), then adds members through api() and
 * member(). It reads what the map draws by reflection through overlays() and cars(). Some tests
 * also touch shared singletons such as LocationTracker, GroupCache and ApiConfig.hostApi, and the
 * last test puts hostApi back in a finally block. After every test, leave() clears the location
 * property, closes all screens and logs out, so no test sees another's state.
 */
package com.belrovia.android;

import static com.belrovia.android.AppRunner.await;
import static com.belrovia.android.AppRunner.click;
import static com.belrovia.android.AppRunner.closeAll;
import static com.belrovia.android.AppRunner.next;
import static com.belrovia.android.AppRunner.tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static com.belrovia.android.AppRunner.type;

import android.app.Activity;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.belrovia.android.activity.GroupLocationActivity;
import com.belrovia.android.activity.LoginActivity;
import com.belrovia.android.activity.maintabs.MainTabActivity;
import com.belrovia.android.activity.maintabs.MyActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiConfig;
import com.belrovia.android.api.TripDetailResponse;
import com.belrovia.android.api.TripMember;
import com.belrovia.android.fleet.TeamBaseActivity;
import com.belrovia.android.fleet.TeamMapActivity;
import com.belrovia.android.util.GroupCache;
import com.belrovia.android.util.LocationTracker;
import com.belrovia.android.view.RadarRefreshThread;
import com.bolaa.ichehi.R;

/** The maps: the team map of a group, a member's track and the location picker. */
@RunWith(AppRunner.class)
public class MapsTest {
	/**
	 * Runs after every test, pass or fail; the logout happens only while a session exists, so a
	 * test that ends logged out does not log out twice.
	 */
	@After
	public void leave() {
		System.clearProperty("ichehi.location");
		closeAll();
		if (BaseApplication.isLoggedIn()) {
			BaseApplication.getInstance().logout(true);
		}
	}

	/** Calls the stand-in server as another device does; the reply's result. */
	static Object api(String action, String... kv) throws Exception {
		// Builds the query from kv read as name, value pairs: api("X", "a", "1", "b", "2 3") gives
		// "?a=1&b=2+3". Only the values are URL-encoded, as UTF-8; names are appended as given.
		StringBuilder q = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			q.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		// The request goes to the property's value plus "/api/", the action and the query;
		// try-with-resources closes the stream even when parsing or the assertion below throws.
		try (InputStream in = new URL(System.getProperty("ichehi.server") + "/api/" + action + q).openStream()) {
			JSONObject o = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			// Any non-zero retcode fails the test, with the reply's retmsg as the failure message;
			// on success the caller gets "result" as a Number, JSONObject or other JSON value, or
			// null when it is absent.
			assertEquals(o.optString("retmsg"), 0, o.getInt("retcode"));
			return o.opt("result");
		}
	}

	/** A second member's device: registers, joins the group, reports two positions and goes online. */
	static long member(long groupId, long lon, long lat) throws Exception {
		// The last six digits of System.nanoTime() keep login ids apart between calls; a repeated
		// id would make UserReg fail the retcode check in api().
		String lid = "mate" + System.nanoTime() % 1000000;
		long id = ((Number) api("UserReg", "loginid", lid, "password", "pw12", "displayName", "Mate")).longValue();
		// The access_code from this login authorizes each of the member's later calls.
		String code = ((JSONObject) api("UserLogin", "loginId", lid, "password", "pw12")).getString("access_code");
		api("GroupLogin", "accesscode", code, "groupid", "" + groupId);
		// Two positions are reported, the first with lon lowered by 1800 and then the given point,
		// so the given point is the member's latest report.
		api("LocTrack", "accesscode", code, "lon", "" + (lon - 1800), "lat", "" + lat);
		api("LocTrack", "accesscode", code, "lon", "" + lon, "lat", "" + lat);
		// Going online comes last, once the member is in the group and has positions; the returned
		// id is what the tests look for among the map's carId markers.
		api("FleetOnline", "accesscode", code, "groupid", "" + groupId);
		return id;
	}

	/** A new user at the main tabs, logged in: the tab screens by label. */
	static Map<String, Activity> home() throws Exception {
		// Registers and logs in a new user, then passes two screens by their nav_text_btn; the
		// cast fails if the third screen is not the main tabs, unlike OrdersTest.tabsOfNewUser,
		// which loops.
		LoginActivity login = AppStartTest.login();
		AppStartTest.register(login);
		click(login, R.id.login_btn_login);
		Activity a = next(login);
		click(a, R.id.nav_text_btn);
		a = next(a);
		click(a, R.id.nav_text_btn);
		return tabs((MainTabActivity) next(a));
	}

	/** A new fleet made from the contacts tab's menu ("fleets around", then "create"), not yet opened. */
	static Activity createFleet(Activity contacts, String name) throws Exception {
		// The right nav button opens a popup window rather than a screen, so its ll_search item is
		// clicked on the latest popup's content view.
		click(contacts, R.id.nav_right_btn);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.ll_search).performClick();
		Activity around = next(contacts);
		click(around, R.id.nav_right_btn);
		Activity create = next(around);
		type(create, R.id.et_fleet_account, "fleet" + System.nanoTime() % 100000);
		type(create, R.id.et_fleet_name, name);
		click(create, R.id.btn_fleet_create);
		// Waits only until a screen has been started, and returns the create screen so callers can
		// read the groupid extra of that intent before next() opens the map.
		await(() -> shadowOf(create).peekNextStartedActivity());
		return create;
	}

	/** The overlays a map screen shows. */
	static List<?> overlays(TeamBaseActivity map) throws Exception {
		// Both fields are private: TeamBaseActivity's baiduMap and BaiduMap's overlays. The list
		// object itself is returned, so later reads see overlays added since.
		Field f = TeamBaseActivity.class.getDeclaredField("baiduMap");
		f.setAccessible(true);
		Field o = BaiduMap.class.getDeclaredField("overlays");
		o.setAccessible(true);
		return (List<?>) o.get(f.get(map));
	}

	/** The markers the team map shows, by car id. */
	static List<Long> cars(TeamBaseActivity map) throws Exception {
		// Only Marker overlays whose extra Bundle has a carId key count; other overlays are
		// skipped, and a car with two markers appears twice.
		List<Long> ids = new ArrayList<>();
		for (Object m : overlays(map)) {
			Bundle extra = m instanceof Marker ? ((Marker) m).getExtraInfo() : null;
			if (extra != null && extra.containsKey("carId")) {
				ids.add(extra.getLong("carId"));
			}
		}
		return ids;
	}

	@Test
	public void aNewFleetsMapShowsTheOnlineMembersWhereTheyReported() throws Exception {
		// Set before any screen starts and cleared again in leave().
		System.setProperty("ichehi.location", "31.2304,121.4737,Shanghai,People's Square");
		Activity create = createFleet(home().get("通讯录"), "Road Crew");
		// The new fleet's group id is read from the started intent, defaulting to 0 if the extra
		// is missing.
		long gid = shadowOf(create).peekNextStartedActivity().getLongExtra("groupid", 0);
		long mate = member(gid, (long) (121.48 * 921600), (long) (31.24 * 921600));
		TeamMapActivity map = (TeamMapActivity) next(create);
		// Waits for the member's marker, which comes from the server, before checking the user's
		// own marker and the fleet name.
		await(() -> cars(map).contains(mate));
		assertTrue(cars(map).contains(BaseApplication.getCurrentUserId()));
		assertTrue(AppRunner.texts(map).contains("Road Crew"));
	}

	@Test
	public void theMapsTitleOpensTheLocationModeWhichRefusesGpsWhileItIsOff() throws Exception {
		TeamMapActivity map = (TeamMapActivity) next(createFleet(home().get("通讯录"), "Night Ride"));
		click(map, R.id.nav_bgview);
		Activity mode = next(map);
		assertTrue(mode.findViewById(R.id.iv_gps).isShown());
		// The save button is found by position: the last child of the row group that holds
		// tv_precision.
		ViewGroup rows = (ViewGroup) mode.findViewById(R.id.tv_precision).getParent();
		Button save = (Button) rows.getChildAt(rows.getChildCount() - 1);
		// With the GPS provider off on the shadow LocationManager, saving is refused with a toast
		// and the mode screen stays open.
		shadowOf(mode.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		save.performClick();
		assertEquals("GPS尚未成功打开，请重试！", ShadowToast.getTextOfLatestToast());
		assertFalse(mode.isFinishing());
		((View) mode.findViewById(R.id.iv_power_saving).getParent()).performClick();
		// After the power-saving row is picked (its icon's parent is the clickable row), saving
		// finishes the screen and the tracker's mode becomes 1.
		save.performClick();
		assertTrue(mode.isFinishing());
		assertEquals(1, LocationTracker.getInstance().mode);
	}

	/** The points of the user's own track that the server keeps. */
	static int ownTrack() throws Exception {
		// Asks for the current user's own track and counts the members list of the
		// TripDetailResponse, waited for through MomentsTest.answer.
		return MomentsTest.answer(TripDetailResponse.class, () -> ApiClient.getInstance()
				.loadUserTrack(0, BaseApplication.getCurrentUserId(), true, "")).members.size();
	}

	/** Picks an option of the profile's "clear the server's track" menu and confirms it. */
	static void clearTrack(MyActivity my, int option) throws Exception {
		OrdersTest.clickRow(my, my.getString(R.string.mt_my_track));
		// The menu is a simple-list dialog; the item is clicked through its adapter view so its
		// item-click listener runs, then the confirmation's positive button is pressed.
		ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_simplelist_list);
		options.performItemClick(options.getAdapter().getView(option, null, options), option, option);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> "清除完毕".equals(AppRunner.toast()));
		// Resetting the toasts stops the next call's await from matching this call's "清除完毕".
		ShadowToast.reset();
	}

	@Test
	public void theServersTrackIsClearedBySpanFromTheProfile() throws Exception {
		Activity me = home().get("我的");
		click(me, R.id.iv_baseInfo);
		MyActivity my = (MyActivity) next(me);
		for (double lat : new double[] {31.23, 31.24}) {
			// Each point is awaited as a LocTrack answer before the next is sent, so both are on
			// the server before counting.
			MomentsTest.answered("LocTrack", () -> LocationTracker.getInstance().saveCoordinates(121.47, lat, 0));
		}
		int sent = ownTrack();
		// At least two points, as the server may hold others for this user.
		assertTrue(sent >= 2);
		// "Keep only the last 24 hours": every point was sent just now.
		clearTrack(my, 0);
		assertEquals(sent, ownTrack());
		// "Clear the last 24 hours".
		clearTrack(my, 1);
		assertEquals(0, ownTrack());
	}

	@Test
	public void nextOnTheMapFollowsAMemberWhileTheUserHasNoPositionYet() throws Exception {
		Activity create = createFleet(home().get("通讯录"), "Dawn Patrol");
		long mate = member(shadowOf(create).peekNextStartedActivity().getLongExtra("groupid", 0),
				(long) (121.48 * 921600), (long) (31.24 * 921600));
		TeamMapActivity map = (TeamMapActivity) next(create);
		// Two waits: first the member's marker, then the current fleet being online in GroupCache.
		await(() -> cars(map).contains(mate));
		await(() -> {
			TripMember fleet = GroupCache.getGroupById(GroupCache.getInstance().getCurrentGroupId());
			return fleet != null && fleet.isOnline();
		});
		// With the user's position unknown, the next button must pick a member other than the
		// user, shown by isSameAccount() returning false.
		click(map, R.id.iv_fleet_next);
		assertFalse(GroupCache.getInstance().isSameAccount());
	}

	/** The radar that a new fleet's map scans with: its thread ends once the screen is closed. */
	@Test
	public void theRadarOfAMapScreenStopsOnceTheScreenIsClosed() throws Exception {
		next(createFleet(home().get("通讯录"), "Radar Run"));
		// Polls the live threads and returns null while no RadarRefreshThread exists, so await
		// keeps waiting until the map has started one.
		List<Thread> radar = await(() -> {
			List<Thread> found = new ArrayList<>();
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t instanceof RadarRefreshThread) {
					found.add(t);
				}
			}
			return found.isEmpty() ? null : found;
		});
		// Each radar thread gets up to two seconds to end after every screen closes; join returns
		// early if it has already ended.
		closeAll();
		for (Thread t : radar) {
			t.join(2000);
			assertFalse(t.isAlive());
		}
	}

	/**
	 * The teammates' locations, opened by the server's GROUPLIST command while the phone has no
	 * connection: the failed list closes the loading dialog, and a pull's failed list stops the spinner.
	 */
	@Test
	public void teammatesLocationsOpenedAndPulledWithoutAConnectionStopTheirDialogAndSpinner() throws Exception {
		Activity home = home().get("首页");
		// A GROUPLIST command names the current user; emMsgCmdHandler returns true when it acts on
		// the command.
		ParamBundle cmd = new ParamBundle();
		cmd.first = ExtraKeys.groupListKey;
		cmd.second = String.valueOf(BaseApplication.getCurrentUserId());
		// setRefreshing(true) does not call the refresh listener, so the layout's private
		// mListener is read to run a pull by hand.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		// The old host is kept so the finally block can restore it for later tests.
		String api = ApiConfig.hostApi;
		// An OS-chosen port is bound and released at once, leaving an address that nothing listens
		// on, so every API call from here fails to connect.
		try (ServerSocket gone = new ServerSocket(0)) {
			ApiConfig.hostApi = "http://127.0.0.1:" + gone.getLocalPort() + "/api/";
		}
		try {
			assertTrue(BaseActivity.emMsgCmdHandler(home, cmd));
			GroupLocationActivity locations = (GroupLocationActivity) next(home);
			// The failed list must dismiss the loading dialog on its own; the wait times out if it
			// stays shown.
			await(() -> !locations.mLoadingDialog.isShowing());
			SwipeRefreshLayout swipe = locations.findViewById(R.id.swipe_layout);
			// A pull: the spinner shows and the layout's refresh listener runs.
			swipe.setRefreshing(true);
			((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
			await(() -> !swipe.isRefreshing());
		} finally {
			ApiConfig.hostApi = api;
		}
	}
}
