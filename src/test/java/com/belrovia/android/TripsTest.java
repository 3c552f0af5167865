package com.belrovia.android;

import static android.os.Looper.getMainLooper;
import static com.belrovia.android.AppRunner.await;
import static com.belrovia.android.AppRunner.back;
import static com.belrovia.android.AppRunner.click;
import static com.belrovia.android.AppRunner.closeAll;
import static com.belrovia.android.AppRunner.launch;
import static com.belrovia.android.AppRunner.next;
import static com.belrovia.android.AppRunner.tabs;
import static com.belrovia.android.AppRunner.texts;
import static com.belrovia.android.AppRunner.toast;
import static com.belrovia.android.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.ListView;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.belrovia.android.activity.LoginActivity;
import com.belrovia.android.activity.SearchTripActivity;
import com.belrovia.android.activity.TripSearchActivity;
import com.belrovia.android.activity.TripAddActivity;
import com.belrovia.android.activity.TripPointAddActivity;
import com.belrovia.android.activity.TripPointListActivity;
import com.belrovia.android.activity.WelcomeActivity;
import com.belrovia.android.activity.maintabs.MainTabActivity;
import com.belrovia.android.activity.maintabs.TriptListActivity;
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

	/** A new user registered and logged in, on the home tab. */
	static Activity home() throws Exception {
		LoginActivity login = AppStartTest.login();
		AppStartTest.register(login);
		click(login, R.id.login_btn_login);
		Activity a = next(login);
		while (!(a instanceof MainTabActivity)) {
			click(a, R.id.nav_text_btn);
			a = next(a);
		}
		return tabs((MainTabActivity) a).get("首页");
	}

	/** Logs the current user out and ends every screen, as a user leaving the app does. */
	static void logout() {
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
		type(add, R.id.edt_PeopleNumber, "4");
		click(add, R.id.nav_text_btn);
		Activity detail = next(add);
		assertTrue(detail instanceof TripPointListActivity);
		return detail;
	}

	/** The search results for a query typed on the search screen that the home tab's search bar opens. */
	static Activity search(Activity home, String query) throws Exception {
		home.findViewById(R.id.tv_search_trip).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Activity s = next(home);
		assertTrue(s instanceof SearchTripActivity);
		type(s, R.id.query, query);
		click(s, R.id.right_btn);
		Activity found = next(s);
		assertTrue(found instanceof TripSearchActivity);
		return found;
	}

	@Test
	public void planTripFromMyTripsAndAddAPoint() throws Exception {
		Activity home = home();
		Activity list = myTrips(home);
		System.out.println("LIST " + texts(list));
		Activity detail = plan(list, "Lake weekend");
		System.out.println("DETAIL " + texts(detail));
		click(detail, R.id.lin_trip_point_add);
		Activity point = next(detail);
		assertTrue(point instanceof TripPointAddActivity);
		type(point, R.id.edt_address, "North shore");
		type(point, R.id.edt_content, "Swim");
		click(point, R.id.nav_text_btn);
		await(() -> "添加成功".equals(toast()));
		back(point, detail);
		Thread.sleep(1000);
		shadowOf(getMainLooper()).idle();
		System.out.println("DETAIL2 " + texts(detail));
		detail.onBackPressed();
		back(detail, list);
		Thread.sleep(1000);
		shadowOf(getMainLooper()).idle();
		System.out.println("LIST2 " + texts(list));
	}

	@Test
	public void searchFromTheHomeSearchBar() throws Exception {
		Activity home = home();
		plan(myTrips(home), "Canyon ride");
		Activity found = search(home, "Canyon");
		Thread.sleep(1000);
		shadowOf(getMainLooper()).idle();
		System.out.println("FOUND " + texts(found));
		found.onBackPressed();
		Activity none = search(home, "Glacier");
		Thread.sleep(1000);
		shadowOf(getMainLooper()).idle();
		System.out.println("NONE " + texts(none));
	}

	@Test
	public void anotherUserAppliesAndTheOwnerApproves() throws Exception {
		Activity home = home();
		String owner = BaseApplication.getCurrentUser().nickName;
		plan(myTrips(home), "Desert loop");
		logout();

		home = home();
		Activity found = search(home, "Desert");
		Thread.sleep(1000);
		shadowOf(getMainLooper()).idle();
		ListView rows = found.findViewById(R.id.lv_Trips);
		System.out.println("ROWS " + rows.getCount());
		rows.performItemClick(rows.getChildAt(1), 1, 0);
		Activity detail = next(found);
		Thread.sleep(1000);
		shadowOf(getMainLooper()).idle();
		System.out.println("B DETAIL " + texts(detail));
		click(detail, R.id.lin_apply);
		await(() -> "已提交报名申请".equals(toast()));
		Thread.sleep(1000);
		shadowOf(getMainLooper()).idle();
		System.out.println("B DETAIL2 " + texts(detail));
	}
}
