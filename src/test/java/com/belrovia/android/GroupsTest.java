/*
 * Tests groups that exist both on the server and as chat groups: an SOS group and a club found
 * among the groups around, joined by a second user and chatted in; a new group's details edited
 * and dissolved; friend requests waiting at login; a canceled logo pick; a join request for an
 * unknown group. The helpers chain: around() finds a group by refreshing, tap() opens a row,
 * apply() sends a join request, and talk() passes messages both ways by switching users with
 * enter(). newGroupsChatAndDetails() makes a group and opens its details, which edit() changes and
 * dissolve() ends.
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
import static com.belrovia.android.ChatTest.enter;
import static com.belrovia.android.ChatTest.menu;
import static com.belrovia.android.ChatTest.rows;
import static com.belrovia.android.ChatTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.belrovia.android.activity.maintabs.MainTabActivity;
import com.belrovia.android.activity.maintabs.MyHomeActivity;
import com.belrovia.android.fleet.GroupsAround;
import com.belrovia.android.util.GroupCache;
import com.bolaa.ichehi.R;
import com.easemob.cdyy.activity.AlertDialog;
import com.easemob.cdyy.activity.ChatActivity;
import com.easemob.cdyy.activity.ContactAddActivity;
import com.easemob.cdyy.activity.ContactListActivity;

/** Groups made on the server as chat groups too: joined, chatted in, their details; waiting requests at login. */
@RunWith(AppRunner.class)
public class GroupsTest {
	@After
	public void leave() {
		closeAll();
		if (BaseApplication.isLoggedIn()) {
			BaseApplication.getInstance().logout(true);
		}
	}

	/** The groups around, opened from the contacts tab's menu and pulled down until they list the text. */
	static GroupsAround around(MainTabActivity main, String listed) throws Exception {
		Activity contacts = tabs(main).get("通讯录");
		menu(contacts, R.id.ll_search);
		GroupsAround around = (GroupsAround) next(contacts);
		await(() -> {
			// The adapter can be null before the first load, so it is checked before rows reads
			// it.
			boolean shown = ((ListView) around.findViewById(R.id.list)).getAdapter() != null
					&& rows(around, R.id.list).toString().contains(listed);
			// Each failed poll calls onRefresh, so the list is pulled again about every 20 ms
			// until the text shows or 10 s pass.
			if (!shown) {
				around.onRefresh();
			}
			return shown;
		});
		return around;
	}

	/** Taps the last row of the screen's list that shows the text. */
	static void tap(Activity a, String text) {
		List<String> rows = rows(a, R.id.list);
		// Searches from the last row up; if no row holds the text the index reaches -1 and get
		// throws, failing the test.
		int i = rows.size() - 1;
		while (!rows.get(i).contains(text)) {
			i--;
		}
		((ListView) a.findViewById(R.id.list)).performItemClick(null, i, i);
	}

	/** Sends the join request that the screen opened, as it comes filled in. */
	static void apply(Activity from) throws Exception {
		Activity apply = next(from);
		// The request is sent as it comes filled in; the screen must finish and show "加入群聊".
		click(apply, R.id.nav_text_btn);
		await(apply::isFinishing);
		assertEquals("加入群聊", toast());
	}

	/** The joiner writes in the group's chat; the first user finds it under 消息 and answers; the joiner finds the answer. */
	static void talk(ChatActivity chat, String first, String joiner) throws Exception {
		send(chat, "On my way");
		// enter switches to the first user, whose messages tab must show the joiner's text before
		// it is opened and answered.
		Activity history = tabs(enter(first)).get("消息");
		await(() -> rows(history, R.id.list).toString().contains("On my way"));
		tap(history, "On my way");
		send((ChatActivity) next(history), "Thanks");
		// Back to the joiner, whose messages tab must show the reply.
		Activity joinerHistory = tabs(enter(joiner)).get("消息");
		await(() -> rows(joinerHistory, R.id.list).toString().contains("Thanks"));
	}

	@Test
	public void sosGroupFoundInTheGroupsAroundIsJoinedAndChattedIn() throws Exception {
		String[] u = ChatTest.twoUsers();
		Activity history = tabs(enter(u[0])).get("消息");
		// The left header button opens a popup whose SOS list's first entry starts the SOS group's
		// chat, titled "SOS".
		click(history, R.id.nav_left_btn);
		((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.sos_list)).getChildAt(0).performClick();
		assertEquals("SOS", ((TextView) next(history).findViewById(R.id.nav_title)).getText().toString());

		// The second user waits until the SOS group lists one member, joins, then waits for two;
		// as a member, the tap leads straight to the chat.
		GroupsAround around = around(enter(u[1]), "SOS 组员数：1");
		tap(around, "SOS");
		apply(around);
		GroupsAround again = around(enter(u[1]), "SOS 组员数：2");
		tap(again, "SOS");
		talk((ChatActivity) next(again), u[0], u[1]);
	}

	@Test
	public void clubOpenedFromItsHomeIsJoinedAndChattedIn() throws Exception {
		String[] u = ChatTest.twoUsers();
		// createFleet runs on the first user's contacts tab; next takes the screen the creation
		// starts.
		next(MapsTest.createFleet(tabs(enter(u[0])).get("通讯录"), "Lake Club"));
		GroupsAround around = around(enter(u[1]), "Lake Club 组员数：1");
		tap(around, "Lake Club");
		Activity home = next(around);
		// The apply button is pressed only once the club's home shows it.
		await(() -> home.findViewById(R.id.ll_apply).isShown());
		click(home, R.id.ll_apply);
		apply(home);

		Activity contacts = tabs(enter(u[1])).get("通讯录");
		ListView list = contacts.findViewById(R.id.list);
		// The second contacts row (index 1) opens the groups list, once the list has more than one
		// row.
		await(() -> list.getAdapter().getCount() > 1);
		list.performItemClick(null, 1, 1);
		Activity groups = next(contacts);
		// The one row reads the club's name and its two members.
		assertEquals("[Lake Club 2人]", rows(groups, R.id.list).toString());
		((ListView) groups.findViewById(R.id.list)).performItemClick(null, 0, 0);
		talk((ChatActivity) next(groups), u[0], u[1]);
	}

	/**
	 * Types the text in the edit screen that the row opens, saves it, and waits for the server's yes,
	 * which the details (only paused under the edit dialog) show.
	 */
	static void edit(Activity details, int row, String text) throws Exception {
		// Cleared first, so a "保存成功" from an earlier edit cannot end this wait.
		ShadowToast.reset();
		click(details, row);
		Activity edit = next(details);
		type(edit, R.id.edittext, text);
		click(edit, R.id.nav_text_btn);
		await(() -> "保存成功".equals(toast()));
	}

	/** A new user's new group "Lake riders": its chat, and the details screen opened from it. */
	static Activity[] newGroupsChatAndDetails() throws Exception {
		MainTabActivity main = enter(AppStartTest.register(AppStartTest.login()));
		Activity contacts = tabs(main).get("通讯录");
		menu(contacts, R.id.ll_chat);
		Activity group = next(contacts);
		type(group, R.id.edit_group_name, "Lake riders");
		click(group, R.id.nav_text_btn);
		ChatActivity chat = (ChatActivity) next(group);
		// The group must be in GroupCache under the chat's groupId before the details are opened
		// from the header.
		await(() -> GroupCache.getGroupByEmId(chat.getIntent().getStringExtra("groupId")));
		click(chat, R.id.nav_right_btn);
		// Index 0 is the chat, index 1 the details screen.
		return new Activity[] { chat, next(chat) };
	}

	/** The owner dissolves the group from its details screen, which closes. */
	static void dissolve(Activity details) throws Exception {
		// The delete button starts the confirm AlertDialog screen; ok(null) then back hands its
		// result to the details, which must then finish.
		details.findViewById(R.id.btn_exitdel_grp).performClick();
		AlertDialog confirm = (AlertDialog) next(details);
		confirm.ok(null);
		back(confirm, details);
		await(details::isFinishing);
	}

	@Test
	public void newGroupsDetailsRenameDescribeLockAndDissolveIt() throws Exception {
		Activity[] opened = newGroupsChatAndDetails();
		Activity details = opened[1];
		// A new group has one member.
		assertTrue(texts(details).toString(), texts(details).contains("组员数：1 人"));
		edit(details, R.id.ll_group_name, "Hill riders");
		TripsTest.shows(details, "Hill riders");
		edit(details, R.id.lin_groupDesc, "Sundays at nine");
		edit(details, R.id.ll_group_pwd, "1234");

		dissolve(details);
		// Dissolving also finishes the group's chat screen.
		assertTrue(opened[0].isFinishing());
	}

	@Test
	public void friendRequestsWaitingAtLoginShowOnTheContactsTab() throws Exception {
		String third = AppStartTest.register(AppStartTest.login());
		String[] u = ChatTest.twoUsers();
		// The first user and the third each send a request to the second from its page, as the
		// request screen comes filled in.
		for (String from : new String[] { u[0], third }) {
			MyHomeActivity home = ChatTest.home(enter(from), u[2]);
			click(home, R.id.lin_add_user);
			click(next(home), R.id.nav_text_btn);
		}
		MainTabActivity main = enter(u[1]);
		Activity contacts = tabs(main).get("通讯录");
		// The badge is found in the indicator of the tab whose tag is the contacts screen's class
		// name.
		View badge = shadowOf(shadowOf(main.getTabHost()).getSpecByTag(ContactListActivity.class.getName()))
				.getIndicatorAsView().findViewById(R.id.tab_contacts_tips);
		assertEquals(View.VISIBLE, badge.getVisibility());
		// The contacts list's first row must end in " 1".
		assertTrue(rows(contacts, R.id.list).get(0), rows(contacts, R.id.list).get(0).endsWith(" 1"));
	}

	@Test
	public void ownerWhoBacksOutOfPickingALogoStillDissolvesTheGroup() throws Exception {
		Activity details = newGroupsChatAndDetails()[1];
		click(details, R.id.avatar_image);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.menu_from_album).performClick();
		// The album pick's request code is kept for the cancel below.
		int pick = shadowOf(details).getNextStartedActivityForResult().requestCode;
		// The pick also sits on the plain started list, which next() reads; taking it off here
		// lets dissolve's next() find the confirm dialog.
		shadowOf(details).getNextStartedActivity();
		// A canceled result with no data, as when the user backs out of the album.
		shadowOf(details).callOnActivityResult(pick, Activity.RESULT_CANCELED, null);

		dissolve(details);
	}

	@Test
	public void joinRequestForAGroupNoLongerCachedIsRefusedOnEachPress() throws Exception {
		MainTabActivity main = enter(AppStartTest.register(AppStartTest.login()));
		// The intent that the group's openers build, for a group that GroupCache does not hold.
		Activity apply = AppRunner.launch(ContactAddActivity.class, new Intent(main, ContactAddActivity.class)
				.putExtra("isGroup", true).putExtra("groupName", "Lost riders").putExtra("groupId", "987654"));
		// Two presses, with the toast cleared before each so the second press's own toast is read;
		// each must give "数据有误" and leave the screen open.
		for (int press = 0; press < 2; press++) {
			ShadowToast.reset();
			click(apply, R.id.nav_text_btn);
			assertEquals("数据有误", toast());
			assertFalse(apply.isFinishing());
		}
	}
}
