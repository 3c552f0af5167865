/*
 * Walks a new user through the app's first screens with AppRunner: the guide or the logo at
 * launch, the register form and its refusals, login with a wrong and then the right password, the
 * name and sex questions, the five main tabs, the find-password link, login over wifi alone and
 * the country-code list. The static helpers chain, and other tests reuse them: login() follows the
 * launcher to the login screen, registerForm() opens and fills the register screen from there, and
 * register() submits it and returns to login. After each test leave() closes every screen and logs
 * out, so each test starts from a logged-out app.
 */
package com.belrovia.android;

import static com.belrovia.android.AppRunner.await;
import static com.belrovia.android.AppRunner.back;
import static com.belrovia.android.AppRunner.click;
import static com.belrovia.android.AppRunner.closeAll;
import static com.belrovia.android.AppRunner.launch;
import static com.belrovia.android.AppRunner.next;
import static com.belrovia.android.AppRunner.tabs;
import static com.belrovia.android.AppRunner.toast;
import static com.belrovia.android.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.belrovia.android.activity.FindPwdActivity;
import com.belrovia.android.activity.LoginActivity;
import com.belrovia.android.activity.UserRegNameActivity;
import com.belrovia.android.activity.UserRegSexActivity;
import com.belrovia.android.activity.WelcomeActivity;
import com.belrovia.android.activity.maintabs.MainTabActivity;
import com.bolaa.ichehi.R;

/** A new user's start, through the app's screens against the stand-in server. */
@RunWith(AppRunner.class)
public class AppStartTest {
	/**
	 * Counter shared by every test here; registerForm puts its last digit at the end of the mobile
	 * number and register appends it to the account name, so two sign-ups in one run differ even
	 * when the clock values repeat.
	 */
	static int users;

	@After
	public void leave() {
		// Screens go first, then the session; logout runs only when someone is logged in, so a
		// test that never logged in has nothing to undo.
		closeAll();
		if (BaseApplication.isLoggedIn()) {
			BaseApplication.getInstance().logout(true);
		}
	}

	/** The login screen, as the launcher screen leaves for it once the start-up login is answered. */
	static LoginActivity login() throws Exception {
		// WelcomeActivity is started with no intent; next waits up to 10 s for whatever it starts,
		// and the cast fails the test if that is not the login screen.
		return (LoginActivity) next(launch(WelcomeActivity.class, null));
	}

	/** The register screen opened from the login screen, filled in with a new mobile number. */
	static Activity registerForm(LoginActivity login, String account) throws Exception {
		click(login, R.id.login_btn_register);
		// The click only asks for the register screen; next takes the started intent, pauses login
		// and launches the form over it.
		Activity reg = next(login);
		type(reg, R.id.reg_et_login_id, account);
		type(reg, R.id.reg_et_nickname, "Rider");
		type(reg, R.id.reg_et_password, "pw12");
		// The number is "139" and eight digits: the clock's last seven digits times ten plus the
		// counter's last digit, zero-padded; e.g. millis ending 0000042 with users at 3 gives 423
		// and "13900000423". users is read, then incremented.
		type(reg, R.id.reg_et_mobile, String.format("139%08d", System.currentTimeMillis() % 10000000 * 10 + users++ % 10));
		return reg;
	}

	/** Registers a new account and comes back to the login screen with it filled in. */
	static String register(LoginActivity login) throws Exception {
		// The counter is read before registerForm increments it; e.g. nanoTime ending 654321 with
		// users at 2 gives "rider6543212".
		String account = "rider" + System.nanoTime() % 1000000 + users;
		Activity reg = registerForm(login, account);
		click(reg, R.id.reg_btn_register);
		// back waits for the form to finish after the server's answer, then resumes login, which
		// the tests then expect to hold the new account and password.
		back(reg, login);
		return account;
	}

	static String text(Activity a, int id) {
		// Throws a ClassCastException when the id is not an EditText.
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	@Test
	public void guideOnFirstLaunchLogoOnNextBothLeadToLogin() throws Exception {
		// On the first launch the guide has three pages; only the last (index 2) shows the enter
		// button, and the skip button is hidden there.
		WelcomeActivity first = launch(WelcomeActivity.class, null);
		ViewPager pages = first.findViewById(R.id.welcome_slide);
		assertEquals(3, pages.getAdapter().getCount());
		View enter = first.findViewById(R.id.tv_welcome_enter);
		assertFalse(enter.isShown());
		pages.setCurrentItem(2);
		assertTrue(enter.isShown());
		assertFalse(first.findViewById(R.id.iv_welcome_skip).isShown());
		click(first, R.id.tv_welcome_enter);
		assertTrue(next(first) instanceof LoginActivity);

		closeAll();
		// A second launch in the same test, after closeAll, has no pager at all, only the logo,
		// and still moves on to login.
		WelcomeActivity later = launch(WelcomeActivity.class, null);
		assertNull(later.findViewById(R.id.welcome_slide));
		assertTrue(later.findViewById(R.id.welcome_logo).isShown());
		assertTrue(next(later) instanceof LoginActivity);
	}

	@Test
	public void registerFillsTheLoginAndRefusesShortReservedOrTakenAccounts() throws Exception {
		LoginActivity login = login();
		Activity reg = registerForm(login, "abc");
		click(reg, R.id.reg_btn_register);
		// This refusal and the next are read right after the click without await, so they come
		// from the form's own checks on a three-letter account and on "mysample", unlike the
		// refusal of a taken account below, which is awaited.
		assertEquals("帐号不能少于4位", toast());
		type(reg, R.id.reg_et_login_id, "mysample");
		click(reg, R.id.reg_btn_register);
		assertEquals("帐号已存在，请重新输入", toast());
		// onBackPressed finishes the form and back resumes login, so its register button can be
		// used again.
		reg.onBackPressed();
		back(reg, login);

		String account = register(login);
		assertEquals(account, text(login, R.id.login_et_account));
		assertEquals("pw12", text(login, R.id.login_et_pwd));

		// The same account a second time goes to the server; its refusal arrives later, so it is
		// awaited, and the form must stay open.
		reg = registerForm(login, account);
		click(reg, R.id.reg_btn_register);
		await(() -> "This account already exists".equals(toast()));
		assertFalse(reg.isFinishing());
	}

	@Test
	public void loginShowsTheServersRefusalThenAsksNameAndSex() throws Exception {
		LoginActivity login = login();
		register(login);
		// Only the password changes; register left the new account in the account field.
		type(login, R.id.login_et_pwd, "wrong");
		click(login, R.id.login_btn_login);
		// The refusal text is the server's, so it is awaited, and afterwards there must be no
		// session.
		await(() -> "Wrong login id or password".equals(toast()));
		assertFalse(BaseApplication.isLoggedIn());

		type(login, R.id.login_et_pwd, "pw12");
		click(login, R.id.login_btn_login);
		Activity name = next(login);
		assertTrue(name instanceof UserRegNameActivity);
		// The name question starts filled with the nickname "Rider" typed on the register form.
		assertEquals("Rider", text(name, R.id.etUsrName));
		type(name, R.id.etUsrName, "Rider Two");
		click(name, R.id.btnOk);
		Activity sex = next(name);
		assertTrue(sex instanceof UserRegSexActivity);
		// The new name is on the current user already when the sex screen shows, before any sex is
		// chosen.
		assertEquals("Rider Two", BaseApplication.getCurrentUser().nickName);
		click(sex, R.id.rbwman);
		click(sex, R.id.btnOk);
		assertTrue(next(sex) instanceof MainTabActivity);
	}

	@Test
	public void mainTabsStartTheirFiveScreens() throws Exception {
		LoginActivity login = login();
		register(login);
		// Clicking nav_text_btn on the name and then on the sex screen passes both unanswered; the
		// third next is the tab host.
		click(login, R.id.login_btn_login);
		Activity a = next(login);
		click(a, R.id.nav_text_btn);
		a = next(a);
		click(a, R.id.nav_text_btn);
		Map<String, Activity> tabs = tabs((MainTabActivity) next(a));
		// tabs fills a LinkedHashMap in the order the tabs were selected, so both lists check the
		// order of labels and screens, not just their set.
		assertEquals(Arrays.asList("首页", "动态", "通讯录", "消息", "我的"), new ArrayList<>(tabs.keySet()));
		List<String> screens = new ArrayList<>();
		for (Activity tab : tabs.values()) {
			screens.add(tab.getClass().getSimpleName());
		}
		assertEquals(Arrays.asList("HomepageActivity", "MomentsListActivity", "ContactListActivity",
				"ChatHistoryActivity", "MyHomeActivity"), screens);
	}

	@Test
	public void findPasswordLinkShowsAsTheServerAllowsAndOpensItsScreen() throws Exception {
		LoginActivity login = login();
		register(login);
		click(login, R.id.login_btn_login);
		// The loop passes the profile questions until the main tabs show, so the account has
		// finished a whole first login before it logs out.
		for (Activity a = next(login); !(a instanceof MainTabActivity); a = next(a)) {
			click(a, R.id.nav_text_btn);
		}
		// No screen and no session remain, and the new login screen must show the forgot-password
		// link.
		closeAll();
		BaseApplication.getInstance().logout(true);
		LoginActivity again = login();
		assertTrue(again.findViewById(R.id.login_htv_forgotpassword).isShown());
		click(again, R.id.login_htv_forgotpassword);
		assertTrue(next(again) instanceof FindPwdActivity);
	}

	@Test
	public void aTabletWithoutMobileDataLogsInOverWifi() throws Exception {
		LoginActivity login = login();
		ConnectivityManager cm = (ConnectivityManager) login.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile data is taken away and wifi set connected; the broadcast and the idle deliver the
		// change to the app's receivers before any login request goes out.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		login.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		register(login);
		click(login, R.id.login_btn_login);
		assertTrue(next(login) instanceof UserRegNameActivity);
	}

	@Test
	public void countryCodeTapListsTheScreensCode() throws Exception {
		LoginActivity login = login();
		// The tap opens a dialog whose list holds exactly one code, "+86".
		click(login, R.id.login_htv_selectcountrycode);
		ListView codes = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_simplelist_list);
		assertEquals(1, codes.getAdapter().getCount());
		assertEquals("+86", codes.getAdapter().getItem(0));
	}

	@Test
	public void theSexChosenOnTheRegisterFormIsKeptAndNotAskedAgain() throws Exception {
		LoginActivity login = login();
		Activity reg = registerForm(login, "rider" + System.nanoTime() % 1000000 + users);
		// Female is chosen on the form itself; after login the name question still shows, but its
		// OK leads straight to the main tabs with no sex screen, and the user reads as female.
		click(reg, R.id.reg_rb_female);
		click(reg, R.id.reg_btn_register);
		back(reg, login);
		click(login, R.id.login_btn_login);
		Activity name = next(login);
		assertTrue(name instanceof UserRegNameActivity);
		click(name, R.id.btnOk);
		assertTrue(next(name) instanceof MainTabActivity);
		assertTrue(BaseApplication.getCurrentUser().isFemale());
	}
}
