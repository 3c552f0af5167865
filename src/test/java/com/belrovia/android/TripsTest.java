/*
 * Exercises trips end to end through the app's screens. The tests plan a trip with a point, search
 * by title, apply and approve between two accounts, and refuse and then approve a member's cancel
 * request. They also page past the first twenty rows and check the search type grid. The static
 * helpers chain screens: enter signs in and returns the home tab through an array, from which
 * myTrips, plan and search open further screens, each checked by type before it is handed on. Bulk
 * trips are made through ApiClient, and the cancel test drives a second account through
 * MapsTest.api without screens.
 */
package com.belrovia.android;

import static com.belrovia.android.AppRunner.await;
import static com.belrovia.android.AppRunner.back;
import static com.belrovia.android.AppRunner.click;
import static com.belrovia.android.AppRunner.closeAll;
import static com.belrovia.android.AppRunner.next;
import static com.belrovia.android.AppRunner.tabs;
import static com.belrovia.android.AppRunner.texts;
import static com.belrovia.android.AppRunner.toast;
import static com.belrovia.android.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.belrovia.android.activity.LoginActivity;
import com.belrovia.android.activity.SearchTripActivity;
import com.belrovia.android.activity.TripAddActivity;
import com.belrovia.android.activity.TripPointAddActivity;
import com.belrovia.android.activity.TripPointListActivity;
import com.belrovia.android.activity.TripSearchActivity;
import com.belrovia.android.activity.maintabs.MainTabActivity;
import com.belrovia.android.activity.maintabs.TriptListActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.ServerResponseListener;
import com.belrovia.android.api.TripListResponse;
import com.belrovia.android.entity.TripPointChildEntity;
import com.belrovia.android.entity.TripPointGroupEntity;
import com.bolaa.ichehi.R;

/** Planning, finding and joining trips, through the app's screens against the stand-in server. */
@RunWith(AppRunner.class)
public class TripsTest {
	@After
	public void leave() {
		closeAll();
		if (BaseApplication.isLoggedIn()) {
			BaseApplication.getInstance().logout(true);
		}
	}

	/** Logs in (a new account when account is null) and comes to the home tab; the account. */
	static String enter(String account, Activity[] home) throws Exception {
		LoginActivity login = AppStartTest.login();
		// A null account registers a fresh user whose login id is returned to the caller; an
		// existing account is typed with the password pw12, so it must have been made with that
		// password.
		if (account == null) {
			account = AppStartTest.register(login);
		} else {
			type(login, R.id.login_et_account, account);
			type(login, R.id.login_et_pwd, "pw12");
		}
		click(login, R.id.login_btn_login);
		Activity a = next(login);
		// Any screen between login and the main tabs is passed by pressing its nav_text_btn until
		// a MainTabActivity is reached.
		while (!(a instanceof MainTabActivity)) {
			click(a, R.id.nav_text_btn);
			a = next(a);
		}
		// The home tab goes out through home[0] because the return value carries the account.
		home[0] = tabs((MainTabActivity) a).get("首页");
		return account;
	}

	static Activity home() throws Exception {
		Activity[] home = new Activity[1];
		enter(null, home);
		return home[0];
	}

	/** Runs the main looper until the screen shows a text holding the given one. */
	static void shows(Activity a, String text) throws Exception {
		try {
			// A text matches when it contains the given one, so part of a longer label is enough.
			await(() -> texts(a).stream().anyMatch(t -> t.contains(text)));
		} catch (AssertionError e) {
			// The rethrown error lists the screen's texts, showing what was there instead.
			throw new AssertionError("'" + text + "' not in " + texts(a));
		}
	}

	/**
	 * Logs the current user out and ends every screen, as a user leaving the app does: after the
	 * answers in flight (e.g. the trip list refreshed on a new trip) have landed, as they do at once
	 * on a device, whose main thread runs on its own.
	 */
	static void logout() throws Exception {
		long end = System.currentTimeMillis() + 500;
		await(() -> System.currentTimeMillis() > end);
		closeAll();
		BaseApplication.getInstance().logout(true);
	}

	/** The user's own trip list, opened from the home tab's "我的行程" tile. */
	static Activity myTrips(Activity home) throws Exception {
		click(home, R.id.lin_menu2);
		Activity list = next(home);
		assertTrue(list instanceof TriptListActivity);
		return list;
	}

	/** Plans a trip from the trip list's add button; the new trip's detail screen. */
	static Activity plan(Activity list, String title) throws Exception {
		click(list, R.id.nav_right_btn);
		Activity add = next(list);
		assertTrue(add instanceof TripAddActivity);
		type(add, R.id.edt_Title, title);
		// Only the title and a party size of 4 are filled; submitting leads straight to the new
		// trip's point list.
		type(add, R.id.edt_PeopleNumber, "4");
		click(add, R.id.nav_text_btn);
		Activity detail = next(add);
		assertTrue(detail instanceof TripPointListActivity);
		return detail;
	}

	/** The search screen that the home tab's search bar opens. */
	static Activity searchScreen(Activity home) throws Exception {
		// The search bar responds to a touch rather than a click, so a bare ACTION_DOWN at (0, 0)
		// is dispatched to it.
		home.findViewById(R.id.tv_search_trip).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Activity s = next(home);
		assertTrue(s instanceof SearchTripActivity);
		return s;
	}

	/** The search results for a query typed on the search screen that the home tab's search bar opens. */
	static Activity search(Activity home, String query) throws Exception {
		Activity s = searchScreen(home);
		type(s, R.id.query, query);
		click(s, R.id.right_btn);
		Activity found = next(s);
		assertTrue(found instanceof TripSearchActivity);
		return found;
	}

	/** Taps the list's row at the given position (headers included). */
	static void tapRow(Activity a, int listId, int position) {
		ListView rows = a.findViewById(listId);
		// getChildAt counts visible children, so the view passed matches the position only while
		// the list is scrolled to its top; the row id is given as 0.
		rows.performItemClick(rows.getChildAt(position), position, 0);
	}

	@Test
	public void planTripFromMyTripsAndAddAPoint() throws Exception {
		Activity list = myTrips(home());
		shows(list, "我的行程");
		click(list, R.id.nav_right_btn);
		Activity add = next(list);
		// An empty form is refused with a toast before any trip exists.
		click(add, R.id.nav_text_btn);
		assertEquals("请输入内容", toast());
		add.onBackPressed();
		back(add, list);

		Activity detail = plan(list, "Lake weekend");
		shows(detail, "Lake weekend");
		// The trip departs today unless changed, so the header shows today's date and 0 days until
		// a point is added.
		String departs = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		shows(detail, departs + " / 0天");
		click(detail, R.id.lin_trip_point_add);
		Activity point = next(detail);
		assertTrue(point instanceof TripPointAddActivity);
		click(point, R.id.nav_text_btn);
		// The point screen refuses a save without an address.
		assertEquals("地址不能为空", toast());
		type(point, R.id.edt_address, "North shore");
		type(point, R.id.edt_content, "Swim");
		click(point, R.id.nav_text_btn);
		// The save is confirmed only after the server answers, so the toast is awaited.
		await(() -> "添加成功".equals(toast()));
		back(point, detail);
		// One point makes it a 1-day trip.
		shows(detail, departs + " / 1天");
		ExpandableListView points = detail.findViewById(R.id.elv_List);
		// The point groups fill from the server, so the count is polled.
		await(() -> points.getExpandableListAdapter().getGroupCount() > 0);
		TripPointGroupEntity day = (TripPointGroupEntity) points.getExpandableListAdapter().getGroup(0);
		// The point was added on the wheel's first day: the departure day.
		assertEquals("1", day.getDays());
		assertTrue(day.getDate(), day.getDate().startsWith(departs));
		assertEquals("North shore", ((TripPointChildEntity) day.getChildList().get(0)).getAddress());

		// Back on the trip list, the new trip is listed.
		detail.onBackPressed();
		back(detail, list);
		shows(list, "Lake weekend");
	}

	@Test
	public void searchFindsTripsByTitleFromTheHomeSearchBar() throws Exception {
		Activity home = home();
		plan(myTrips(home), "Canyon ride");
		Activity found = search(home, "Canyon");
		shows(found, "Canyon ride");
		found.onBackPressed();
		// A word no title holds yields an empty result list.
		Activity none = search(home, "Glacier");
		ListView rows = none.findViewById(R.id.lv_Trips);
		await(() -> rows.getAdapter() != null);
		// The wrapped adapter counts only trips, so an empty result is 0 even with rows added
		// around them.
		assertEquals(0, ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
		assertFalse(texts(none).toString(), texts(none).contains("Canyon ride"));
	}

	@Test
	public void anotherUserAppliesAndTheOwnerApproves() throws Exception {
		Activity[] home = new Activity[1];
		String owner = enter(null, home);
		plan(myTrips(home[0]), "Desert loop");
		// The owner logs out after planning, so the rider below is a second new account.
		logout();

		String rider = enter(null, home);
		Activity theirs = myTrips(home[0]);
		// A new account has no trips of its own; the owner's trip is reached only through search.
		shows(theirs, "暂无行程");
		assertFalse(texts(theirs).contains("Desert loop"));
		theirs.onBackPressed();
		back(theirs, home[0]);
		Activity found = search(home[0], "Desert");
		shows(found, "Desert loop");
		// Positions count the list's header rows, so the search results are tapped at 1 and the
		// owner's own list below at 0.
		tapRow(found, R.id.lv_Trips, 1);
		Activity detail = next(found);
		shows(detail, "0人已报名");
		// The apply button shows until the rider applies, then hides while the request waits.
		assertTrue(detail.findViewById(R.id.lin_apply).isShown());
		click(detail, R.id.lin_apply);
		await(() -> "已提交报名申请".equals(toast()));
		shows(detail, "1人已报名");
		shows(detail, "你已报名，等待对方同意");
		assertFalse(detail.findViewById(R.id.lin_apply).isShown());
		logout();

		// The owner signs back in with the login id kept from the first enter.
		enter(owner, home);
		Activity list = myTrips(home[0]);
		shows(list, "Desert loop");
		tapRow(list, R.id.lv_Trips, 0);
		Activity mine = next(list);
		shows(mine, "Desert loop");
		click(mine, R.id.btn_MoreMenu);
		// The more menu is a popup; its apply entry leads to the trip's manage screen, which
		// counts the requests.
		shadowOf(mine.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lin_apply).performClick();
		Activity manage = next(mine);
		shows(manage, "报名申请(1)");
		click(manage, R.id.lin_ApplyUntreated);
		Activity pending = next(manage);
		shows(pending, "报名请求");
		shows(pending, "已报名");
		tapRow(pending, R.id.lv_ApplyUntreated, 0);
		Activity request = next(pending);
		shows(request, "申请报名  \"Desert loop\"");
		click(request, R.id.btn_Agree);
		await(() -> "已同意".equals(toast()));
		back(request, pending);
		// An approved request leaves the pending list, checked after returning to it.
		await(() -> !texts(pending).contains("已报名"));
		pending.onBackPressed();
		back(pending, manage);
		shows(manage, "已批准");
		logout();

		// Back as the rider, the approved member sees the group chat entry and no apply button.
		enter(rider, home);
		found = search(home[0], "Desert");
		shows(found, "Desert loop");
		tapRow(found, R.id.lv_Trips, 1);
		detail = next(found);
		shows(detail, "群聊");
		assertFalse(detail.findViewById(R.id.lin_apply).isShown());
	}

	@Test
	public void loadMoreBringsMyTripsPastTheFirstPage() throws Exception {
		Activity home = home();
		// 25 trips are made through the API, five more than the 20 rows the list loads per page.
		for (int i = 0; i < 25; i++) {
			String title = "Coast day " + i;
			// Each creation refreshes the cached first page; its answer is awaited, so the last one stays.
			MomentsTest.answer(TripListResponse.class,
					() -> ApiClient.getInstance().createTrip(title, "2026-12-20", "Harbor", 4));
		}
		// The listener goes in before the list opens, so the list answer that arrives as the list
		// opens is caught.
		List<BaseResult> got = new ArrayList<>();
		ServerResponseListener l = got::add;
		ApiClient.getInstance().registerListener(l);
		Activity list = myTrips(home);
		// The cached first page shows at once; the list pages on from the server's answer to it.
		await(() -> got.stream().anyMatch(r -> r instanceof TripListResponse));
		ApiClient.getInstance().unregisterListener(l);
		ListView rows = list.findViewById(R.id.lv_Trips);
		HeaderViewListAdapter shown = (HeaderViewListAdapter) rows.getAdapter();
		// Only the first 20 trips are in the wrapped adapter; the load-more row is the outer
		// adapter's last view, outside that count.
		assertEquals(20, shown.getWrappedAdapter().getCount());
		Button more = shown.getView(shown.getCount() - 1, null, rows).findViewById(R.id.btn_LoadMore);
		// Loading more fetches the remaining 5, so 20 + 5 = 25 rows, and the button's text then
		// reads "没有更多了".
		more.performClick();
		await(() -> shown.getWrappedAdapter().getCount() == 25);
		assertEquals("没有更多了", more.getText().toString());
	}

	/** The owner's list of cancel requests, opened from the trip's manage screen; its rows once loaded. */
	static ListView cancelRequests(Activity manage, int count) throws Exception {
		click(manage, R.id.lin_ApplyCancel);
		Activity cancels = next(manage);
		shows(cancels, "取消报名");
		ListView rows = cancels.findViewById(R.id.lv_ApplyCancel);
		// Waiting for the child count as well makes sure the rows are laid out, so tapRow finds a
		// view at position 0.
		await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == count && rows.getChildCount() == count);
		return rows;
	}

	@Test
	public void aMembersCancelRequestIsListedForTheOwnerWhoRefusesThenApprovesIt() throws Exception {
		// The leaving member is a separate account made straight through the API, with a
		// clock-based login id such as leaver123456; it acts by access code without any screen.
		String lid = "leaver" + System.nanoTime() % 1000000;
		MapsTest.api("UserReg", "loginid", lid, "password", "pw12", "displayName", "Leaver");
		String code = ((JSONObject) MapsTest.api("UserLogin", "loginId", lid, "password", "pw12")).getString("access_code");
		Activity[] home = new Activity[1];
		enter(null, home);
		Activity mine = plan(myTrips(home[0]), "River camp");
		// The trip id comes from the detail screen's tripId extra, turned into the string form
		// MapsTest.api is given.
		String trip = "" + mine.getIntent().getIntExtra("tripId", 0);
		// The member's application returns the membership id that the owner then approves through
		// ApiClient.
		int tm = ((Number) MapsTest.api("TripMemberApply", "accesscode", code, "trip_id", trip)).intValue();
		ApiClient.getInstance().approveTripMember(tm);
		// The wait ends once the member's TripInfo status reads 2, the value it keeps after the
		// refusal below.
		await(() -> ((JSONObject) MapsTest.api("TripInfo", "accesscode", code, "trip_id", trip)).getInt("status") == 2);
		MapsTest.api("TripMemberCancel", "accesscode", code, "trip_id", trip);

		shows(mine, "River camp");
		click(mine, R.id.btn_MoreMenu);
		shadowOf(mine.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lin_apply).performClick();
		Activity manage = next(mine);
		// The manage screen counts the one cancel request.
		shows(manage, "取消报名与退款请求(1)");
		ListView asked = cancelRequests(manage, 1);
		Activity cancels = (Activity) asked.getContext();
		tapRow(cancels, R.id.lv_ApplyCancel, 0);
		Activity request = next(cancels);
		shows(request, "申请退出  \"River camp\"");
		click(request, R.id.btn_Refuse);
		await(() -> "已拒绝".equals(toast()));
		back(request, cancels);
		// A handled request leaves the list, which either drops its adapter or keeps an empty one,
		// so both cases pass.
		await(() -> asked.getAdapter() == null || asked.getAdapter().getCount() == 0);
		// After a refusal the member's status still reads 2.
		assertEquals(2, ((JSONObject) MapsTest.api("TripInfo", "accesscode", code, "trip_id", trip)).getInt("status"));
		cancels.onBackPressed();
		back(cancels, manage);

		// The member asks to cancel a second time, which lists a fresh request for the owner.
		MapsTest.api("TripMemberCancel", "accesscode", code, "trip_id", trip);
		ListView again = cancelRequests(manage, 1);
		cancels = (Activity) again.getContext();
		tapRow(cancels, R.id.lv_ApplyCancel, 0);
		request = next(cancels);
		click(request, R.id.btn_Agree);
		await(() -> "已同意".equals(toast()));
		back(request, cancels);
		await(() -> again.getAdapter() == null || again.getAdapter().getCount() == 0);
		// After approval the member's status reads 0.
		assertEquals(0, ((JSONObject) MapsTest.api("TripInfo", "accesscode", code, "trip_id", trip)).getInt("status"));
	}

	@Test
	public void searchWithMoreThanAPageOffersLoadMoreThenBringsTheRest() throws Exception {
		Activity home = home();
		// The word carries clock digits, so only this test's trips match it, for example Dune12345
		// day 0 through day 24.
		String word = "Dune" + System.nanoTime() % 100000;
		for (int i = 0; i < 25; i++) {
			String title = word + " day " + i;
			MomentsTest.answer(TripListResponse.class,
					() -> ApiClient.getInstance().createTrip(title, "2026-12-20", "Harbor", 4));
		}
		Activity found = search(home, word);
		ListView rows = found.findViewById(R.id.lv_Trips);
		// The first page holds 20 of the 25 matches.
		await(() -> rows.getAdapter() != null && ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() == 20);
		HeaderViewListAdapter shown = (HeaderViewListAdapter) rows.getAdapter();
		Button more = shown.getView(shown.getCount() - 1, null, rows).findViewById(R.id.btn_LoadMore);
		// With more to come, the button reads "加载更多" and takes clicks.
		assertEquals("加载更多", more.getText().toString());
		assertTrue(more.isClickable());
		more.performClick();
		await(() -> shown.getWrappedAdapter().getCount() == 25);
		assertEquals("没有更多了", more.getText().toString());
	}

	@Test
	public void myEmptyTripListFilledByNewTripsShowsItsLastPageRowAgainWhichATapLeavesAsItIs() throws Exception {
		Activity list = myTrips(home());
		// A new user's list starts empty, and the ten trips are made while it stays open.
		shows(list, "暂无行程");
		for (int i = 0; i < 10; i++) {
			String title = "Hill day " + i;
			MomentsTest.answer(TripListResponse.class,
					() -> ApiClient.getInstance().createTrip(title, "2026-12-20", "Harbor", 4));
		}
		ListView rows = list.findViewById(R.id.lv_Trips);
		// Ten trips and the load-more row under them.
		await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 11);
		View more = rows.getAdapter().getView(10, null, rows);
		assertEquals("没有更多了", ((Button) more.findViewById(R.id.btn_LoadMore)).getText().toString());
		// The last page's button takes no tap, so a tap on it reaches the list as one on its row.
		rows.performItemClick(more, 10, 0);
		assertEquals(null, shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void searchTypeCellTheGridHandsBackForAnotherTypeShowsAndOpensThatType() throws Exception {
		Activity s = searchScreen(home());
		GridView grid = s.findViewById(R.id.search_grid);
		// The grid fills later, so at least two cells are awaited before position 1 is requested.
		await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
		// A scrolling grid hands the cell it took off for one type back to the adapter for another.
		View cell = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
		TextView name = cell.findViewById(R.id.tv_grid_item);
		// The reused cell must show its own type's name, not the name left from position 0.
		assertEquals("周边游", name.getText().toString());
		name.performClick();
		// The tap starts a screen whose EXPARAM_TRIP_CATEGORY extra holds that type's category,
		// "2".
		assertEquals("2", shadowOf(s).getNextStartedActivity().getStringExtra("EXPARAM_TRIP_CATEGORY"));
	}
}
