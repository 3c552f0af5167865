/*
 * Tests chat between two accounts that take turns on one device, and holds helpers that the card
 * and group tests reuse. enter() switches to an account by closing all screens, logging out,
 * logging in from the login screen and skipping the profile questions, then waits for the chat
 * side to report login. twoUsers() registers two accounts and leaves the second logged in; home()
 * opens a user's page; rows(), menu() and send() read lists, press header menu items and send
 * text. The tests act as one user, then enter() the other and await what arrives on the messages
 * tab, the contacts tab or a user's page.
 */
package com.belrovia.android;

import static com.belrovia.android.AppRunner.await;
import static com.belrovia.android.AppRunner.click;
import static com.belrovia.android.AppRunner.closeAll;
import static com.belrovia.android.AppRunner.next;
import static com.belrovia.android.AppRunner.tabs;
import static com.belrovia.android.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.belrovia.android.activity.LoginActivity;
import com.belrovia.android.activity.maintabs.MainTabActivity;
import com.belrovia.android.activity.maintabs.MyHomeActivity;
import com.bolaa.ichehi.R;
import com.easemob.cdyy.activity.ChatActivity;
import com.easemob.cdyy.EM;

/** Chat between two users of this device: messages, friends, groups and the blacklist. */
@RunWith(AppRunner.class)
public class ChatTest {
	@After
	public void leave() {
		closeAll();
		if (BaseApplication.isLoggedIn()) {
			BaseApplication.getInstance().logout(true);
		}
	}

	/** Logs the account in from the login screen and passes the profile questions; its main tabs. */
	static MainTabActivity enter(String account) throws Exception {
		// Any open screen and any session are dropped first, so enter switches users from whatever
		// state a test is in.
		closeAll();
		if (BaseApplication.isLoggedIn()) {
			BaseApplication.getInstance().logout(true);
		}
		LoginActivity login = AppStartTest.login();
		type(login, R.id.login_et_account, account);
		type(login, R.id.login_et_pwd, "pw12");
		click(login, R.id.login_btn_login);
		// Each screen before the main tabs is passed with its nav_text_btn, leaving the name and
		// sex questions unanswered.
		Activity a = next(login);
		while (!(a instanceof MainTabActivity)) {
			click(a, R.id.nav_text_btn);
			a = next(a);
		}
		// Returns only once EM.i() reports logged in, so the chat steps that follow start after
		// that login.
		await(EM.i()::isLogined);
		return (MainTabActivity) a;
	}

	/** Two new accounts, and the user id of the second. */
	static String[] twoUsers() throws Exception {
		LoginActivity login = AppStartTest.login();
		// Both accounts come from one login screen; logging in as the second is how its user id is
		// learned, and that session stays open.
		String a = AppStartTest.register(login);
		String b = AppStartTest.register(login);
		enter(b);
		return new String[] { a, b, "" + BaseApplication.getCurrentUser().userId };
	}

	/** The other user's page, as the app opens a user (BaseActivity.openUser), once its bar shows. */
	static MyHomeActivity home(Activity from, String userId) throws Exception {
		BaseActivity.openUser(from, userId);
		MyHomeActivity home = (MyHomeActivity) next(from);
		// The page is returned once its chat button is shown.
		await(() -> home.findViewById(R.id.lin_to_chat).isShown());
		return home;
	}

	static View withText(View v, String text) {
		// Exact string match; the first hit in depth-first order wins, hidden views included, and
		// null means none.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The texts of each row a list shows. */
	static List<String> rows(Activity a, int listId) {
		// Each row is built from the adapter with no recycled view, so every row counts, shown or
		// not; its texts are joined by spaces, so a row with a name, a message and an unread count
		// 1 reads "name message 1", which endsWith(" 1") checks.
		List<String> out = new ArrayList<>();
		ListView list = (ListView) a.findViewById(listId);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			List<String> t = new ArrayList<>();
			collect(row, t);
			out.add(String.join(" ", t));
		}
		return out;
	}

	private static void collect(View v, List<String> out) {
		// Unlike AppRunner's collect, hidden groups are still searched; only a hidden text view's
		// own text is left out.
		if (v.getVisibility() == View.VISIBLE && v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), out);
		}
	}

	@Test
	public void textSentInTheChatShowsInTheReceiversChatHistory() throws Exception {
		String[] u = twoUsers();
		MainTabActivity main = enter(u[0]);
		MyHomeActivity home = home(main, u[2]);
		click(home, R.id.lin_to_chat);
		ChatActivity chat = (ChatActivity) next(home);
		// Spaces alone send nothing, and the list stays empty.
		send(chat, "   ");
		assertTrue(rows(chat, R.id.list).isEmpty());
		send(chat, "See you at the lake");
		await(() -> rows(chat, R.id.list).toString().contains("See you at the lake"));
		// After a send the input box is empty again.
		assertEquals("", AppStartTest.text(chat, R.id.et_sendmessage));

		Activity history = tabs(enter(u[1])).get("消息");
		// await keeps polling while the list is empty, then returns its rows.
		List<String> conversations = await(() -> rows(history, R.id.list).isEmpty() ? null : rows(history, R.id.list));
		assertEquals(1, conversations.size());
		assertTrue(conversations.get(0), conversations.get(0).contains("See you at the lake"));
		// The trailing " 1" is the conversation's unread count; marking read from the header menu
		// must remove it.
		assertTrue(conversations.get(0), conversations.get(0).endsWith(" 1"));
		menu(history, R.id.htm_message_read);
		assertFalse(rows(history, R.id.list).get(0).endsWith(" 1"));
		((ListView) history.findViewById(R.id.list)).performItemClick(null, 0, 0);
		// Opening the conversation starts a chat screen holding the one message.
		ChatActivity received = (ChatActivity) next(history);
		assertEquals(1, rows(received, R.id.list).size());
		assertTrue(rows(received, R.id.list).get(0).contains("See you at the lake"));
	}

	/** Clicks an item of the menu the screen's header "+" opens. */
	static void menu(Activity a, int item) {
		click(a, R.id.nav_right_btn);
		// The item is found in the latest popup window, the one the "+" opened.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
	}

	/** Sends a text from the open chat screen. */
	static void send(ChatActivity chat, String text) {
		type(chat, R.id.et_sendmessage, text);
		// The send button is found by its text from R.string.cdyy_send, not by an id.
		withText(chat.getWindow().getDecorView(), chat.getString(R.string.cdyy_send)).performClick();
	}

	@Test
	public void friendRequestIsAgreedOnTheNewFriendsScreenAndBothBecomeFriends() throws Exception {
		String[] u = twoUsers();
		MainTabActivity main = enter(u[0]);
		String aId = "" + BaseApplication.getCurrentUser().userId;
		MyHomeActivity home = home(main, u[2]);
		// Before any request the add button reads "加好友"; after the agreement it must read "删除好友".
		assertEquals("加好友", ((TextView) home.findViewById(R.id.tv_add_user)).getText().toString());
		click(home, R.id.lin_add_user);
		Activity add = next(home);
		type(add, R.id.edittext, "Ride with me");
		click(add, R.id.nav_text_btn);
		// The request screen finishes at once on the click, without waiting for the server.
		assertTrue(add.isFinishing());

		Activity contacts = tabs(enter(u[1])).get("通讯录");
		ListView list = contacts.findViewById(R.id.list);
		// The contacts list's first row opens the invites screen, once the list has loaded.
		await(() -> list.getAdapter().getCount() > 0);
		list.performItemClick(null, 0, 0);
		Activity invites = next(contacts);
		List<String> rows = rows(invites, R.id.list);
		assertEquals(1, rows.size());
		assertTrue(rows.get(0), rows.get(0).contains("Ride with me"));
		ListView inviteList = invites.findViewById(R.id.list);
		// The agree button is pressed on a row view the adapter builds, not one in the layout; the
		// await then checks that the friendship came through.
		inviteList.getAdapter().getView(0, null, inviteList).findViewById(R.id.btn_agree).performClick();
		// Waits until the chat side counts the first user as a friend.
		await(() -> EM.i().isFriend(aId));

		home = home(enter(u[0]), u[2]);
		assertEquals("删除好友", ((TextView) home.findViewById(R.id.tv_add_user)).getText().toString());
	}

	@Test
	public void groupCreatedFromTheContactsMenuChatsUnderItsName() throws Exception {
		MainTabActivity main = enter(AppStartTest.register(AppStartTest.login()));
		Activity contacts = tabs(main).get("通讯录");
		menu(contacts, R.id.ll_chat);
		Activity group = next(contacts);
		click(group, R.id.nav_text_btn);
		// An empty group name is refused with a toast, read at once.
		assertEquals("请输入群名称", AppRunner.toast());
		type(group, R.id.edit_group_name, "Lake riders");
		click(group, R.id.nav_text_btn);
		ChatActivity chat = (ChatActivity) next(group);
		assertEquals("Lake riders", ((TextView) chat.findViewById(R.id.nav_title)).getText().toString());
		send(chat, "Meet at nine");
		await(() -> rows(chat, R.id.list).toString().contains("Meet at nine"));

		// tabs(main) relaunches the tab screens of the same host, and the new messages tab lists
		// one conversation under the group's name.
		Activity history = tabs(main).get("消息");
		List<String> conversations = rows(history, R.id.list);
		assertEquals(1, conversations.size());
		assertTrue(conversations.get(0), conversations.get(0).startsWith("Lake riders"));
	}

	@Test
	public void blacklistStopsTheUsersMessagesAndCanBeUndone() throws Exception {
		String[] u = twoUsers();
		MainTabActivity main = enter(u[0]);
		String aId = "" + BaseApplication.getCurrentUser().userId;
		MyHomeActivity home = home(main, u[2]);
		click(home, R.id.lin_to_delete);
		// Confirms with the alert's positive button; the label becomes "移除黑名单" once the server has
		// answered.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> "移除黑名单".equals(((TextView) home.findViewById(R.id.tv_to_delete)).getText().toString()));

		MyHomeActivity homeOfA = home(enter(u[1]), aId);
		click(homeOfA, R.id.lin_to_chat);
		// The second user's message goes to the first, whose messages tab must then show no
		// conversation.
		send((ChatActivity) next(homeOfA), "Hello?");
		Activity history = tabs(enter(u[0])).get("消息");
		assertTrue(rows(history, R.id.list).isEmpty());
		// The page, opened from the messages tab this time, still shows the blacklist, and undoing
		// it brings back "加入黑名单".
		MyHomeActivity again = home(history, u[2]);
		assertEquals("移除黑名单", ((TextView) again.findViewById(R.id.tv_to_delete)).getText().toString());
		click(again, R.id.lin_to_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> "加入黑名单".equals(((TextView) again.findViewById(R.id.tv_to_delete)).getText().toString()));
	}
}
