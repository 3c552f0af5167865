package com.belrovia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import com.bolaa.ichehi.R;

import stubserver.StubServer;

/**
 * Runs the app in Robolectric, its host here, against one stand-in server per JVM (the app's address
 * setting "ichehi.server" points at it before any app class loads), and does what a user does:
 * starts screens, clicks, types, and reads what a screen shows.
 */
public class AppRunner extends RobolectricTestRunner {
	private static final Map<Activity, ActivityController<?>> open = new HashMap<>();

	static {
		// The sandbox loads its own copy of this class; the property is the JVM's, so one server.
		if (System.getProperty("ichehi.server") == null) {
			System.setProperty("ichehi.server", StubServer.start(0).baseUrl());
		}
	}

	public AppRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	/** Runs the main looper until check gives something other than null or false, for at most 10 s. */
	public static <T> T await(Callable<T> check) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			T v = check.call();
			if (v != null && !Boolean.FALSE.equals(v)) {
				return v;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("still waiting for " + check);
			}
			Thread.sleep(20);
		}
	}

	/** Starts a screen as the system does: created, started, resumed. */
	public static <A extends Activity> A launch(Class<A> cls, Intent intent) {
		ActivityController<A> c = Robolectric.buildActivity(cls, intent).setup();
		open.put(c.get(), c);
		return c.get();
	}

	/**
	 * The screen the given one starts next, shown over it; a finishing one goes, and one under a
	 * floating (dialog) screen is only paused, as the system leaves it. Of several starts at once
	 * (e.g. a click and a server answer both entering the login) the last one shows.
	 */
	public static Activity next(Activity from) throws Exception {
		Intent i = await(() -> shadowOf(from).getNextStartedActivity());
		for (Intent later; (later = shadowOf(from).getNextStartedActivity()) != null; ) {
			i = later;
		}
		ActivityController<?> c = open.get(from).pause();
		Activity a = launch(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
		if (!a.getWindow().isFloating()) {
			c.stop();
		}
		if (from.isFinishing()) {
			open.remove(from).destroy();
		}
		return a;
	}

	/**
	 * Selects each tab of a tab screen in turn; its screen is started as the tab host starts it, and
	 * the one it replaces is stopped. The screens by tab label.
	 */
	public static Map<String, Activity> tabs(TabActivity host) throws Exception {
		TabHost th = host.getTabHost();
		Map<String, Activity> out = new LinkedHashMap<>();
		Activity shown = null;
		for (int i = 0; i == 0 || th.getCurrentTabTag() != null; i++) {
			th.setCurrentTab(i);
			if (th.getCurrentTabTag() != null) {
				ShadowTabHost.ShadowTabSpec spec = shadowOf(shadowOf(th).getCurrentTabSpec());
				List<String> label = new ArrayList<>();
				collect(spec.getIndicatorAsView(), label);
				if (shown != null) {
					open.get(shown).pause().stop();
				}
				Intent in = spec.getContentAsIntent();
				shown = launch(Class.forName(in.getComponent().getClassName()).asSubclass(Activity.class), in);
				out.put(String.join(" ", label), shown);
			}
		}
		return out;
	}

	/** Ends every screen, as when the app is left and its process ended. */
	public static void closeAll() {
		for (ActivityController<?> c : open.values()) {
			c.close();
		}
		open.clear();
	}

	/** Waits for the screen to finish, and hands its result back to the screen under it (if it asked for one). */
	public static void back(Activity from, Activity to) throws Exception {
		await(from::isFinishing);
		ActivityController<?> c = open.remove(from).pause();
		ShadowActivity.IntentForResult asked = shadowOf(to).getNextStartedActivityForResult();
		if (asked != null) {
			shadowOf(to).receiveResult(asked.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		}
		open.get(to).restart().resume();
		c.stop().destroy();
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The text of the last toast, or null. */
	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		View v = t == null ? null : t.getView();
		return v == null ? ShadowToast.getTextOfLatestToast() : ((TextView) v.findViewById(R.id.toast_text)).getText().toString();
	}

	/** The texts the screen shows, in layout order. */
	public static List<String> texts(Activity a) {
		List<String> out = new ArrayList<>();
		collect(a.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
