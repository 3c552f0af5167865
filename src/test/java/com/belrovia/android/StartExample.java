/*
 * Walks the app from a first launch to its main tabs and prints every screen it reaches, without
 * asserting anything. The first launch shows the guide pager, whose pages are printed one by one.
 * After closeAll, a second launch goes from the launcher screen to login, where a new account is
 * registered and then signed in. The name and sex screens are filled in only if they appear, and
 * each tab of the final TabActivity is printed.
 */
package com.belrovia.android;

import static com.belrovia.android.AppRunner.await;
import static com.belrovia.android.AppRunner.back;
import static com.belrovia.android.AppRunner.click;
import static com.belrovia.android.AppRunner.closeAll;
import static com.belrovia.android.AppRunner.launch;
import static com.belrovia.android.AppRunner.next;
import static com.belrovia.android.AppRunner.tabs;
import static com.belrovia.android.AppRunner.texts;
import static com.belrovia.android.AppRunner.type;

import android.app.Activity;
import android.app.TabActivity;
import android.support.v4.view.ViewPager;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.belrovia.android.activity.LoginActivity;
import com.belrovia.android.activity.UserRegNameActivity;
import com.belrovia.android.activity.UserRegSexActivity;
import com.belrovia.android.activity.WelcomeActivity;
import com.bolaa.ichehi.R;

/**
 * The README's start example: the stand-in server on a free port of 127.0.0.1 (AppRunner), the
 * launcher screen under the real BaseApplication, and a new user's walk from the guide pages to the
 * five main tabs, printing each screen.
 */
@RunWith(AppRunner.class)
public class StartExample {
	static void show(Activity a) {
		// One line per screen: the class name, the quoted title, then the texts AppRunner collects
		// from the screen's views.
		System.out.println(a.getClass().getSimpleName() + " \"" + a.getTitle() + "\": " + texts(a));
	}

	@Test
	public void walk() throws Exception {
		System.out.println("server: " + System.getProperty("ichehi.server"));
		WelcomeActivity guide = launch(WelcomeActivity.class, null);
		ViewPager pages = guide.findViewById(R.id.welcome_slide);
		for (int i = 0; i < pages.getAdapter().getCount(); i++) {
			// With smooth scrolling off, each page is current at once when it is printed.
			pages.setCurrentItem(i, false);
			show(guide);
		}
		click(guide, R.id.tv_welcome_enter);
		show(next(guide));

		closeAll();
		WelcomeActivity logo = launch(WelcomeActivity.class, null);
		show(logo);
		LoginActivity login = (LoginActivity) next(logo);
		show(login);

		click(login, R.id.login_btn_register);
		Activity reg = next(login);
		// The account takes the last five digits of the clock; for example, a time ending in
		// 1234567 gives walker34567, so repeated runs register new names.
		String account = "walker" + System.currentTimeMillis() % 100000;
		type(reg, R.id.reg_et_login_id, account);
		type(reg, R.id.reg_et_nickname, "Walker");
		type(reg, R.id.reg_et_password, "pw1234");
		type(reg, R.id.reg_et_mobile, "138" + System.currentTimeMillis() % 100000000);
		type(reg, R.id.reg_et_email, account + "@example.com");
		show(reg);
		click(reg, R.id.reg_btn_register);
		back(reg, login);
		show(login);

		click(login, R.id.login_btn_login);
		Activity a = next(login);
		show(a);
		if (a instanceof UserRegNameActivity) {
			type(a, R.id.etUsrName, "Walker");
			click(a, R.id.btnOk);
			a = next(a);
			show(a);
		}
		if (a instanceof UserRegSexActivity) {
			click(a, R.id.rbman);
			click(a, R.id.btnOk);
			a = next(a);
			show(a);
		}
		Map<String, Activity> tabs = tabs((TabActivity) a);
		// A one-second wall-clock wait, during which await keeps running the app, lets the tabs'
		// first answers arrive before they are printed.
		long answered = System.currentTimeMillis() + 1000;
		await(() -> System.currentTimeMillis() > answered);
		for (Map.Entry<String, Activity> tab : tabs.entrySet()) {
			System.out.print("tab " + tab.getKey() + ": ");
			show(tab.getValue());
		}
	}
}
