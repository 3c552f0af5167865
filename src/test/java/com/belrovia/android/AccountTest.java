/*
 * Drives the app's real screens under AppRunner: each test registers a fresh user, reaches the
 * main tab and walks to the screen under test. The static helpers chain these steps. Results are
 * checked by toasts, saved preferences, screen types and intent extras, and await waits for the
 * asynchronous server replies. After each test every activity is closed and the user logged out,
 * so the next test starts again from the login screen.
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

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.CheckBox;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import com.belrovia.android.activity.FriendSpaceActivity;
import com.belrovia.android.activity.LoginActivity;
import com.belrovia.android.activity.Setting2Activity;
import com.belrovia.android.activity.SettingActivity;
import com.belrovia.android.activity.SimpleEditActivity;
import com.belrovia.android.activity.maintabs.MainTabActivity;
import com.belrovia.android.activity.maintabs.MyActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.ServerResponseListener;
import com.belrovia.android.util.AppPrefs;
import com.bolaa.ichehi.R;

/** The user's own account: profile edits, settings, own space, through the app's screens. */
@RunWith(AppRunner.class)
public class AccountTest {
	@After
	public void leave() {
		// Closes the screens first so none of them is still waiting on the session that logout
		// ends.
		closeAll();
		if (BaseApplication.isLoggedIn()) {
			BaseApplication.getInstance().logout(true);
		}
	}

	/** The 我的 tab of a newly registered, logged-in user; the account in account[0]. */
	static Activity myTab(String[] account) throws Exception {
		LoginActivity login = AppStartTest.login();
		account[0] = AppStartTest.register(login);
		click(login, R.id.login_btn_login);
		Activity a = next(login);
		// Screens between login and the main tabs are passed by clicking their header text button
		// until MainTabActivity appears.
		while (!(a instanceof MainTabActivity)) {
			click(a, R.id.nav_text_btn);
			a = next(a);
		}
		return tabs((MainTabActivity) a).get("我的");
	}

	/** Clicks the row (or text) that shows the given text, as a user taps it. */
	static void tap(Activity a, String text) {
		View v = ChatTest.withText(a.getWindow().getDecorView(), text);
		// A label is often not clickable itself, so the click goes to its nearest clickable
		// ancestor, which is the whole row.
		while (!v.isClickable()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	/** Types into the edit screen and confirms; the edit screen. */
	static Activity edit(Activity from, String text) throws Exception {
		// The edit screen is returned unconfirmed by the caller, so a refusal can be checked while
		// it stays open.
		Activity edit = next(from);
		assertTrue(edit instanceof SimpleEditActivity);
		type(edit, R.id.edittext, text);
		click(edit, R.id.nav_text_btn);
		return edit;
	}

	@Test
	public void badAgeEmptyNickAndEmptyPasswordAreRefusedOverTheEditScreenThenSaved() throws Exception {
		String[] account = new String[1];
		Activity me = myTab(account);
		click(me, R.id.iv_baseInfo);
		Activity profile = next(me);
		assertTrue(profile instanceof MyActivity);

		// An age of 12 is refused with a toast and the edit screen stays open; 30 is accepted and
		// the screen returns to the profile.
		tap(profile, "年龄");
		Activity edit = edit(profile, "12");
		assertEquals("不合规", toast());
		assertFalse(edit.isFinishing());
		type(edit, R.id.edittext, "30");
		click(edit, R.id.nav_text_btn);
		back(edit, profile);
		await(() -> "保存成功".equals(toast()));

		tap(profile, "昵称");
		// An empty nick is refused; the new nick then appears on the profile once the server has
		// replied.
		edit = edit(profile, "");
		assertEquals("请输入昵称", toast());
		assertFalse(edit.isFinishing());
		type(edit, R.id.edittext, "Dune Rider");
		click(edit, R.id.nav_text_btn);
		back(edit, profile);
		await(() -> texts(profile).contains("Dune Rider"));
		// Back from the profile, then the settings screen, where an empty password is refused and
		// the new one is saved in the preferences.
		profile.onBackPressed();
		back(profile, me);

		click(me, R.id.iv_settings);
		Activity settings = next(me);
		assertTrue(settings instanceof SettingActivity);
		tap(settings, "修改密码");
		edit = edit(settings, "");
		assertEquals("请输入密码", toast());
		assertFalse(edit.isFinishing());
		type(edit, R.id.edittext, "pw34");
		click(edit, R.id.nav_text_btn);
		back(edit, settings);
		await(() -> "pw34".equals(AppPrefs.instance().getPassword()));

		closeAll();
		BaseApplication.getInstance().logout(true);
		// A fresh login with the new password proves that the server stored it, not just the
		// preferences.
		LoginActivity login = AppStartTest.login();
		type(login, R.id.login_et_account, account[0]);
		type(login, R.id.login_et_pwd, "pw34");
		click(login, R.id.login_btn_login);
		await(BaseApplication::isLoggedIn);
	}

	/** The user's own card space, opened from the 我的 tab's profile screen. */
	static Activity mySpace(Activity me) throws Exception {
		click(me, R.id.iv_baseInfo);
		Activity profile = next(me);
		tap(profile, "我的空间");
		return next(profile);
	}

	@Test
	public void mySpaceOpensTheOwnCardSpace() throws Exception {
		// Built on a fresh account so the space belongs to a user just registered.
		Activity space = mySpace(myTab(new String[1]));
		assertTrue(space instanceof FriendSpaceActivity);
		// The own space: the current user's id, as a card's title opens another user's space.
		assertEquals(BaseApplication.getCurrentUserId(), space.getIntent().getLongExtra("userid", 0));
	}

	@Test
	public void crashShowsItsToastAndSendsTheFeedback() throws Exception {
		myTab(new String[1]);
		List<BaseResult> got = new ArrayList<>();
		// Collects every server reply so the feedback request sent by the crash handler can be
		// found.
		ServerResponseListener l = got::add;
		ApiClient.getInstance().registerListener(l);
		// The crash handler ends the process after its toast; here the JVM's exit is refused instead.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		// A thread with no handler of its own, so the throw reaches the app's default
		// uncaught-exception handler.
		Thread crash = new Thread(() -> {
			throw new IllegalStateException("Lost the road");
		});
		try {
			crash.start();
			await(() -> "程序出错，即将退出:\r\nLost the road".equals(toast()));
			// Waits for the reply tagged "Feedback_"; await gives back the first non-null result.
			BaseResult sent = await(() -> got.stream().filter(r -> "Feedback_".equals(r.getExtraMessage())).findFirst().orElse(null));
			assertTrue(sent.isSuccess());
		} finally {
			// Joined before the security manager is removed, so the handler's exit is still
			// refused and the test JVM keeps running.
			crash.join();
			System.setSecurityManager(null);
			ApiClient.getInstance().unregisterListener(l);
		}
		// The exit was refused, so the kill recorded by Robolectric's process shadow shows that
		// the handler ended its own process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void joinPolicySavedOnTheSettingsScreenShowsWhenItIsOpenedAgain() throws Exception {
		Activity me = myTab(new String[1]);
		// Nothing in the app opens this settings screen; it is opened as the system would.
		CheckBox aop = AppRunner.launch(Setting2Activity.class, new Intent(me, Setting2Activity.class)).findViewById(R.id.setting_aop);
		boolean first = aop.isChecked();
		// Toggles twice and reopens each time: starting unchecked, the first round expects checked
		// and the second unchecked, which leaves the setting as it was.
		for (boolean saved : new boolean[] { !first, first }) {
			// Clears the last toast so the previous round's "saved" message cannot satisfy this
			// round's wait.
			ShadowToast.reset();
			aop.performClick();
			await(() -> "保存成功".equals(toast()));
			((Activity) aop.getContext()).finish();
			// Finished and relaunched, so the checkbox shows the stored value rather than the last
			// click.
			aop = AppRunner.launch(Setting2Activity.class, new Intent(me, Setting2Activity.class)).findViewById(R.id.setting_aop);
			assertEquals(saved, aop.isChecked());
		}
	}
}
