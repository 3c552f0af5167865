/*
 * Exercises moments and trip-point comments through the app's screens against a server the app and
 * other users both reach. momentsTab() gives each test a new logged-in user, and postAndOpen()
 * publishes a moment and opens its detail. answer() and answered() wait for ApiClient replies by
 * registering a listener only around one call. Other users act through MapsTest.api, and leave()
 * closes every screen and logs out after each test.
 */
package com.belrovia.android;

import static com.belrovia.android.AppRunner.await;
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
import android.widget.TextView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.belrovia.android.activity.CommentActivity;
import com.belrovia.android.activity.CommentAddActivity;
import com.belrovia.android.activity.LoginActivity;
import com.belrovia.android.activity.MomentAddActivity;
import com.belrovia.android.activity.MomentDetailActivity;
import com.belrovia.android.activity.maintabs.MainTabActivity;
import com.belrovia.android.activity.maintabs.MomentsListActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.ServerResponseListener;
import com.belrovia.android.api.TripInfoResponse;
import com.belrovia.android.api.TripPointResponse;
import com.belrovia.android.entity.MomentEntity;
import com.bolaa.ichehi.R;

/** Moments and trip-point comments, through the app's screens against the stand-in server. */
@RunWith(AppRunner.class)
public class MomentsTest {
	/**
	 * Runs after each test; logs out only when a session is still open.
	 */
	@After
	public void leave() {
		closeAll();
		if (BaseApplication.isLoggedIn()) {
			BaseApplication.getInstance().logout(true);
		}
	}

	/** The moments tab of a newly registered, logged-in user. */
	static Activity momentsTab() throws Exception {
		// The same sign-up path as MapsTest.home(), returning the "动态" tab.
		LoginActivity login = AppStartTest.login();
		AppStartTest.register(login);
		click(login, R.id.login_btn_login);
		Activity a = next(login);
		click(a, R.id.nav_text_btn);
		a = next(a);
		click(a, R.id.nav_text_btn);
		return tabs((MainTabActivity) next(a)).get("动态");
	}

	/** The list's row at the given position, laid out as the list shows it. */
	static View row(Activity a, int id, int position) throws Exception {
		// Waits until the list has laid out more than position child views; positions count
		// laid-out rows, headers included, not adapter items.
		ListView list = a.findViewById(id);
		return await(() -> list.getChildCount() > position ? list.getChildAt(position) : null);
	}

	/** Publishes a moment from its add screen, then opens its detail from the moments list. */
	static Activity postAndOpen(Activity moments, Activity add, String text) throws Exception {
		// Waits for the add screen to finish and the text to appear in the list, then clicks
		// rel_moments_conment on the first laid-out row and returns the screen that click starts.
		type(add, R.id.edt_Title, text);
		click(add, R.id.nav_text_btn);
		await(add::isFinishing);
		View row = await(() -> texts(moments).contains(text) ? row(moments, R.id.lv_moment_list, 0) : null);
		row.findViewById(R.id.rel_moments_conment).performClick();
		return next(moments);
	}

	@Test
	public void postedMomentIsListedThenPraisedAndRepliedInItsDetail() throws Exception {
		Activity moments = momentsTab();
		click(moments, R.id.nav_right_btn);
		Activity add = next(moments);
		assertTrue(add instanceof MomentAddActivity);
		type(add, R.id.edt_Title, "Sunrise over the pass");
		click(add, R.id.nav_text_btn);
		await(add::isFinishing);
		// The success toast is checked only after the add screen has finished.
		assertEquals("添加成功", toast());

		View row = await(() -> texts(moments).contains("Sunrise over the pass") ? row(moments, R.id.lv_moment_list, 0) : null);
		row.findViewById(R.id.rel_moments_conment).performClick();
		Activity detail = next(moments);
		assertTrue(detail instanceof MomentDetailActivity);
		await(() -> texts(detail).contains("Sunrise over the pass"));
		click(detail, R.id.rel_moments_good);
		await(() -> texts(detail).contains("1人赞"));
		type(detail, R.id.edit_reply_context, "Wish I was there");
		click(detail, R.id.btn_reply_send);
		// An emptied reply field shows the send was accepted, before the count and list update.
		await(() -> ((TextView) detail.findViewById(R.id.edit_reply_context)).length() == 0);
		await(() -> texts(detail).contains("1人评论"));
		ListView replies = detail.findViewById(R.id.list_reply_forsome);
		// The reply page may land after the count: scroll to the reply once the list holds it.
		await(() -> replies.getAdapter() instanceof HeaderViewListAdapter
				&& ((HeaderViewListAdapter) replies.getAdapter()).getWrappedAdapter().getCount() == 1);
		// The list has one header ahead of the reply, so position 1 is the reply; selecting it
		// lays out its row.
		replies.setSelection(1);
		await(() -> texts(detail).contains("Wish I was there"));
	}

	@Test
	public void emptyOrBlankMomentAndEmptyReplyAreRefusedAndASecondPraiseTakesTheFirstBack() throws Exception {
		Activity moments = momentsTab();
		click(moments, R.id.nav_right_btn);
		Activity add = next(moments);
		// An empty text is refused at once with a toast.
		click(add, R.id.nav_text_btn);
		assertEquals("请输入内容", toast());
		type(add, R.id.edt_Title, "  ");
		click(add, R.id.nav_text_btn);
		// A blank text is refused later, with the server's message, so the toast is awaited and
		// the screen stays.
		await(() -> "Nothing to publish".equals(toast()));
		assertFalse(add.isFinishing());
		Activity detail = postAndOpen(moments, add, "Camp by the lake");
		await(() -> texts(detail).contains("Camp by the lake"));
		click(detail, R.id.btn_reply_send);
		assertEquals("评论内容不能为空", toast());
		click(detail, R.id.rel_moments_good);
		await(() -> texts(detail).contains("1人赞"));
		// A second praise takes the first back: the "1人赞" text goes and the count reads "0".
		click(detail, R.id.rel_moments_good);
		await(() -> !texts(detail).contains("1人赞"));
		assertEquals("0", ((TextView) detail.findViewById(R.id.tv_moment_good_num)).getText().toString());
	}

	/** The app's answer of the given kind to a call made while logged in (to set up data). */
	static <T extends BaseResult> T answer(Class<T> type, Runnable call) throws Exception {
		// The listener is registered before the call so a quick reply is not missed; every reply
		// is collected and the first of the given type is returned. It is unregistered in finally,
		// even when the wait fails.
		List<BaseResult> got = new ArrayList<>();
		ServerResponseListener l = got::add;
		ApiClient.getInstance().registerListener(l);
		call.run();
		try {
			return type.cast(await(() -> got.stream().filter(type::isInstance).findFirst().orElse(null)));
		} finally {
			ApiClient.getInstance().unregisterListener(l);
		}
	}

	@Test
	public void tripPointCommentIsRefusedEmptyOrBlankThenListed() throws Exception {
		Activity tab = momentsTab();
		// A trip and one of its points are made as the current user, and their ids are read from
		// the replies.
		int tripId = answer(TripInfoResponse.class,
				() -> ApiClient.getInstance().createTrip("Lake tour", "2026-12-20", "Harbor", 5)).trip.id;
		int tpId = answer(TripPointResponse.class, () -> ApiClient.getInstance()
				.createTripPoint(tripId, "2026-12-20", "09:00", "Old bridge", 100, "See the bridge", 0, 0, 1f)).point.id;
		// A trip-point comment command with the point's id opens the comments screen for its trip.
		ParamBundle cmd = new ParamBundle();
		cmd.first = ExtraKeys.tripPointCommentKey;
		cmd.second = "" + tpId;
		assertTrue(BaseActivity.emMsgCmdHandler(tab, cmd));
		Activity comments = next(tab);
		assertTrue(comments instanceof CommentActivity);
		await(() -> texts(comments).contains("Lake tour"));
		click(comments, R.id.nav_text_btn);
		Activity add = next(comments);
		assertTrue(add instanceof CommentAddActivity);
		click(add, R.id.nav_text_btn);
		assertEquals("请输入内容", toast());
		// A blank comment gets past the empty check but is refused later, hence the await.
		type(add, R.id.edt_Title, " ");
		click(add, R.id.nav_text_btn);
		await(() -> "The comment is empty".equals(toast()));
		type(add, R.id.edt_Title, "Great view at dawn");
		click(add, R.id.nav_text_btn);
		await(add::isFinishing);
		assertEquals("发表成功", toast());
		// onResume is called by hand on the comments screen, after which the new comment is
		// awaited in its texts.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(comments);
		await(() -> texts(comments).contains("Great view at dawn"));
	}

	/** Runs a call of the app's and waits for the server's answer tagged as given. */
	static void answered(String tag, Runnable call) throws Exception {
		// Like answer(), but the match is a reply whose getExtraMessage() equals tag, and nothing
		// is returned.
		List<BaseResult> got = new ArrayList<>();
		ServerResponseListener l = got::add;
		ApiClient.getInstance().registerListener(l);
		call.run();
		try {
			await(() -> got.stream().anyMatch(r -> tag.equals(r.getExtraMessage())));
		} finally {
			ApiClient.getInstance().unregisterListener(l);
		}
	}

	@Test
	public void aFriendsNewMomentLightsTheMomentsTabsDot() throws Exception {
		// The friend is registered directly on the server before the app's own user exists.
		String lid = "friend" + System.nanoTime() % 1000000;
		long friend = ((Number) MapsTest.api("UserReg", "loginid", lid, "password", "pw12", "displayName", "Friend")).longValue();
		LoginActivity login = AppStartTest.login();
		AppStartTest.register(login);
		click(login, R.id.login_btn_login);
		Activity a = next(login);
		// Passes however many screens lie between login and the main tabs.
		while (!(a instanceof MainTabActivity)) {
			click(a, R.id.nav_text_btn);
			a = next(a);
		}
		// The dot lives in the moments tab's indicator, found by the tab tag MomentsListActivity's
		// class name.
		View dot = shadowOf(shadowOf(((MainTabActivity) a).getTabHost()).getSpecByTag(MomentsListActivity.class.getName()))
				.getIndicatorAsView().findViewById(R.id.tab_moment_tips);
		answered("FriendAdd", () -> ApiClient.getInstance().addFriend("" + BaseApplication.getCurrentUserId(), "" + friend));
		// The message the app's heartbeat thread posts each minute.
		Runnable heartbeat = () -> BaseApplication.getInstance().handler.sendEmptyMessage(BaseActivity.MSG_APP_HEART_BEAT);
		// A heartbeat before the friend posts leaves the dot hidden, so the later check shows the
		// new moment lit it.
		answered("HeartBeat", heartbeat);
		assertFalse(dot.getVisibility() == View.VISIBLE);
		// The friend logs in and posts through the server, not through the app.
		String code = ((JSONObject) MapsTest.api("UserLogin", "loginId", lid, "password", "pw12")).getString("access_code");
		MapsTest.api("MomentCreate", "accesscode", code, "content", "Back from the glacier");
		// The app's own heartbeat thread may beat first: the dot shows on whichever answer tells the news.
		answered("HeartBeat", heartbeat);
		await(() -> dot.getVisibility() == View.VISIBLE);
	}

	/** The texts of the moments a moments list holds. */
	static List<String> moments(Activity a) {
		// Reads adapter items, not views, so rows not laid out still count; items that are not
		// MomentEntity are skipped, and a missing adapter gives an empty list.
		List<String> out = new ArrayList<>();
		ListAdapter items = ((ListView) a.findViewById(R.id.lv_moment_list)).getAdapter();
		for (int i = 0; items != null && i < items.getCount(); i++) {
			if (items.getItem(i) instanceof MomentEntity) {
				out.add(((MomentEntity) items.getItem(i)).content);
			}
		}
		return out;
	}

	/** The moments list that a user's home opens from its "我的动态" row, once it holds the given moment. */
	static Activity homeMoments(Activity home, String moment) throws Exception {
		// Waits for more than two rows, then scrolls to the last so the "我的动态" row is laid out and
		// clickRow can find its text.
		ListView rows = home.findViewById(R.id.lv_data);
		await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
		rows.setSelection(rows.getAdapter().getCount() - 1);
		await(() -> texts(home).contains("我的动态"));
		OrdersTest.clickRow(home, "我的动态");
		Activity list = next(home);
		// Returns only once the opened list holds the given moment.
		await(() -> moments(list).contains(moment));
		return list;
	}

	@Test
	public void myMomentsAndAnotherUsersFromTheirHomesListOnlyTheirOwnAndTheTabKeepsEveryones() throws Exception {
		String lid = "poster" + System.nanoTime() % 1000000;
		long poster = ((Number) MapsTest.api("UserReg", "loginid", lid, "password", "pw12", "displayName", "Poster")).longValue();
		String code = ((JSONObject) MapsTest.api("UserLogin", "loginId", lid, "password", "pw12")).getString("access_code");
		String theirs = "Pines at dusk " + lid, mine = "Tea at the summit " + lid;
		// The other user's moment exists before the app's user registers.
		MapsTest.api("MomentCreate", "accesscode", code, "content", theirs);
		Map<String, Activity> tabs = OrdersTest.tabsOfNewUser();
		Activity feed = tabs.get("动态");
		click(feed, R.id.nav_right_btn);
		Activity add = next(feed);
		type(add, R.id.edt_Title, mine);
		click(add, R.id.nav_text_btn);
		await(add::isFinishing);

		Activity myList = homeMoments(tabs.get("我的"), mine);
		// The user's own list leaves out the other user's moment while the tab's feed keeps it.
		assertFalse(moments(myList).contains(theirs));
		assertTrue(moments(feed).contains(theirs));
		// openUser opens the poster's home, from which the same row opens their list.
		BaseActivity.openUser(myList, "" + poster);
		Activity theirList = homeMoments(next(myList), theirs);
		assertFalse(moments(theirList).contains(mine));
	}

	@Test
	public void longPressOnAMomentDetailsHeaderOpensNoMenuAndKeepsTheScreen() throws Exception {
		Activity moments = momentsTab();
		click(moments, R.id.nav_right_btn);
		Activity detail = postAndOpen(moments, next(moments), "Fog on the ridge");
		type(detail, R.id.edit_reply_context, "Cold but clear");
		click(detail, R.id.btn_reply_send);
		await(() -> texts(detail).contains("1人评论"));
		// Child 0 of the reply list is its header, which holds the moment; a long press there must
		// open no menu and keep the screen.
		row(detail, R.id.list_reply_forsome, 0).performLongClick();
		assertFalse(detail.isFinishing());
		assertTrue(texts(detail).contains("Fog on the ridge"));
	}
}
