/*
 * Runs the booking of a trip and the account's profile settings through the app's screens.
 * tabsOfNewUser() and profile() start each test from a new logged-in user, and order() plans a
 * trip and opens its order through an ORDER command. clickRow() clicks profile rows by label, and
 * StubServer.lastSmsTo supplies the SMS codes the server sends. leave() closes all screens, clears
 * PhoneBindActivity.sentTime and logs out after each test.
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
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.belrovia.android.activity.LoginActivity;
import com.belrovia.android.activity.OrderActivity;
import com.belrovia.android.activity.OrderMemberActivity;
import com.belrovia.android.activity.OrderPayActivity;
import com.belrovia.android.activity.PhoneBindActivity;
import com.belrovia.android.activity.RetrievePwdActivity;
import com.belrovia.android.activity.SimpleEditActivity;
import com.belrovia.android.activity.TripPointListActivity;
import com.belrovia.android.activity.UserPayActivity;
import com.belrovia.android.activity.UserRegSexActivity;
import com.belrovia.android.activity.maintabs.MainTabActivity;
import com.belrovia.android.activity.maintabs.MyActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.TripAccountResponse;
import com.bolaa.ichehi.R;

import stubserver.StubServer;

/** Ordering a trip and the account's own settings, through the app's screens against the stand-in server. */
@RunWith(AppRunner.class)
public class OrdersTest {
	@After
	public void leave() {
		// Screens close before the logout.
		closeAll();
		// The app's process ends with the test: no SMS code was sent a moment ago for the next one.
		PhoneBindActivity.sentTime = null;
		if (BaseApplication.isLoggedIn()) {
			BaseApplication.getInstance().logout(true);
		}
	}

	/** A new user registered and logged in, on the main tabs. */
	static Map<String, Activity> tabsOfNewUser() throws Exception {
		// Unlike MapsTest.home(), loops over nav_text_btn until the main tabs appear, whatever the
		// number of screens in between.
		LoginActivity login = AppStartTest.login();
		AppStartTest.register(login);
		click(login, R.id.login_btn_login);
		Activity a = next(login);
		while (!(a instanceof MainTabActivity)) {
			click(a, R.id.nav_text_btn);
			a = next(a);
		}
		return tabs((MainTabActivity) a);
	}

	/** A trip planned from the home tab: its screen, on which the server's ORDER command opens the order. */
	static OrderActivity order() throws Exception {
		// Plans a trip for four from the home tab's lin_menu2, then sends an ORDER command with
		// the tripId extra of the trip screen, 0 if missing.
		Activity home = tabsOfNewUser().get("首页");
		click(home, R.id.lin_menu2);
		Activity list = next(home);
		click(list, R.id.nav_right_btn);
		Activity add = next(list);
		type(add, R.id.edt_Title, "Lake weekend");
		type(add, R.id.edt_PeopleNumber, "4");
		click(add, R.id.nav_text_btn);
		Activity trip = next(add);
		assertTrue(trip instanceof TripPointListActivity);
		ParamBundle cmd = new ParamBundle();
		cmd.first = ExtraKeys.orderKey;
		cmd.second = String.valueOf(trip.getIntent().getIntExtra("tripId", 0));
		assertTrue(BaseActivity.emMsgCmdHandler(trip, cmd));
		return (OrderActivity) next(trip);
	}

	/** Clicks the row of the profile screen that holds the given label. */
	static void clickRow(Activity a, String label) {
		// FIND_VIEWS_WITH_TEXT matches any view whose text contains the label, ignoring case; the
		// parent of the first match is clicked, and no match throws IndexOutOfBoundsException.
		ArrayList<View> found = new ArrayList<>();
		a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		((View) found.get(0).getParent()).performClick();
		// Idling the main looper runs the work the click posted before the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The text of the TextView with the given id; the cast fails for any other view.
	 */
	static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void orderATripFillTheTravellersAndStayUnpaid() throws Exception {
		OrderActivity order = order();
		await(() -> texts(order).contains("Lake weekend"));
		// The booker's name starts as the user's "Rider" and the payable as "0.00".
		assertEquals("Rider", shown(order, R.id.edt_pre_name));
		assertEquals("0.00", shown(order, R.id.tv_payable));
		click(order, R.id.btn_next);
		Activity members = next(order);
		assertTrue(members instanceof OrderMemberActivity);
		await(() -> members.findViewById(R.id.edt_tourist_name) != null);
		// The first traveller form is titled "出行人1" and takes the booker's name.
		assertEquals("出行人1", shown(members, R.id.tv_title_item));
		assertEquals("Rider", shown(members, R.id.edt_tourist_name));
		type(members, R.id.edt_tourist_id, "110101199001011234");
		click(members, R.id.btn_next);
		Activity pay = next(members);
		assertTrue(pay instanceof OrderPayActivity);
		await(() -> shown(pay, R.id.tv_payment_trade_no).length() > 0);
		assertEquals("0.00 元", shown(pay, R.id.tv_payment_fee));
		// Paying cannot finish here: the toast says so and the pay screen stays open.
		click(pay, R.id.btn_pay);
		assertEquals("支付未完成", toast());
		assertFalse(pay.isFinishing());
	}

	@Test
	public void orderRefusesAMissingNameABadMobileOrIdCard() throws Exception {
		OrderActivity order = order();
		await(() -> shown(order, R.id.edt_pre_name).length() > 0);
		// A blank name is refused, then an 11-digit number starting "12" is refused and one
		// starting "139" is taken.
		type(order, R.id.edt_pre_name, " ");
		click(order, R.id.btn_next);
		assertEquals("名字不能为空", toast());
		type(order, R.id.edt_pre_name, "Rider");
		type(order, R.id.edt_pre_phone, "12345678901");
		click(order, R.id.btn_next);
		assertEquals("请重新输入手机号码", toast());
		type(order, R.id.edt_pre_phone, "13912345678");
		click(order, R.id.btn_next);
		Activity members = next(order);
		await(() -> members.findViewById(R.id.edt_tourist_id) != null);
		// A four-digit ID card number is refused, naming the first traveller.
		type(members, R.id.edt_tourist_id, "1234");
		click(members, R.id.btn_next);
		assertEquals("出行人1的身份证号码错误", toast());
	}

	/** The profile screen, from the "我的" tab's info button. */
	static MyActivity profile() throws Exception {
		Activity me = tabsOfNewUser().get("我的");
		click(me, R.id.iv_baseInfo);
		return (MyActivity) next(me);
	}

	@Test
	public void nicknameEditedFromTheProfileAndAnEmptyOneRefused() throws Exception {
		MyActivity my = profile();
		clickRow(my, my.getString(R.string.mt_my_nick));
		Activity edit = next(my);
		assertTrue(edit instanceof SimpleEditActivity);
		assertEquals("Rider", shown(edit, R.id.edittext));
		// An empty nickname keeps the edit screen open; the new one then shows on the profile and
		// in the current user.
		type(edit, R.id.edittext, "");
		click(edit, R.id.nav_text_btn);
		assertFalse(edit.isFinishing());
		type(edit, R.id.edittext, "Wanderer");
		click(edit, R.id.nav_text_btn);
		await(edit::isFinishing);
		await(() -> "Wanderer".equals(shown(my, R.id.setting_nickname)));
		assertEquals("Wanderer", BaseApplication.getCurrentUser().nickName);
	}

	@Test
	public void sexChosenFromTheProfile() throws Exception {
		MyActivity my = profile();
		clickRow(my, my.getString(R.string.mt_my_sex));
		Activity sex = next(my);
		assertTrue(sex instanceof UserRegSexActivity);
		click(sex, R.id.rbwman);
		click(sex, R.id.btnOk);
		// Choosing the sex returns to the main tabs; loadFriendCount is then called, after which
		// the current user is awaited to be female.
		assertTrue(next(sex) instanceof MainTabActivity);
		assertEquals("设定成功", toast());
		ApiClient.getInstance().loadFriendCount(BaseApplication.getCurrentUserId());
		await(() -> BaseApplication.getCurrentUser().isFemale());
	}

	@Test
	public void lostPasswordSendsTheSmsOnlyForAKnownMobile() throws Exception {
		LoginActivity login = AppStartTest.login();
		// Fills the registration form and keeps its mobile number for the known-number step.
		Activity reg = AppStartTest.registerForm(login, "rider" + System.nanoTime() % 1000000);
		String mobile = AppStartTest.text(reg, R.id.reg_et_mobile);
		click(reg, R.id.reg_btn_register);
		back(reg, login);
		click(login, R.id.login_btn_forgotpwd);
		Activity retrieve = next(login);
		assertTrue(retrieve instanceof RetrievePwdActivity);
		// A seven-digit number is refused before any request.
		type(retrieve, R.id.edt_tel, "1391234");
		click(retrieve, R.id.btn_Retrieve);
		assertEquals("请输入正确的手机号码", toast());
		type(retrieve, R.id.edt_tel, "13000000000");
		click(retrieve, R.id.btn_Retrieve);
		// Shown among the toasts, as another toast may follow it.
		await(() -> ShadowToast.showedCustomToast("No user has this mobile number", R.id.toast_text));
		assertFalse(retrieve.isFinishing());
		type(retrieve, R.id.edt_tel, mobile);
		click(retrieve, R.id.btn_Retrieve);
		// Only the registered mobile gets the SMS sent, and the screen then finishes.
		await(() -> ShadowToast.showedCustomToast("发送成功，请查看短信", R.id.toast_text));
		assertTrue(retrieve.isFinishing());
	}

	@Test
	public void phoneBoundWithTheSmsCodeAndAWrongCodeRefused() throws Exception {
		MyActivity my = profile();
		clickRow(my, my.getString(R.string.mt_my_bind));
		Activity bind = next(my);
		assertTrue(bind instanceof PhoneBindActivity);
		type(bind, R.id.edt_tel, "1381234");
		click(bind, R.id.btn_code);
		assertEquals("手机号填写不正确", toast());
		type(bind, R.id.edt_tel, "13812345678");
		click(bind, R.id.btn_code);
		await(() -> "发送成功！请查收短信".equals(toast()));
		// A wrong code is refused by the server and keeps the screen; the code the server sent,
		// read with lastSmsTo, binds the number.
		type(bind, R.id.edt_code, "x");
		click(bind, R.id.btn_bind_tel);
		await(() -> "Wrong verification code".equals(toast()));
		assertFalse(bind.isFinishing());
		type(bind, R.id.edt_code, StubServer.lastSmsTo("13812345678"));
		click(bind, R.id.btn_bind_tel);
		await(() -> "绑定成功".equals(toast()));
		assertTrue(bind.isFinishing());
		// The profile shows the bound number masked: "13812345678" becomes "138****5678".
		await(() -> "138****5678(已绑定)".equals(shown(my, R.id.tv_validate_info)));
	}

	@Test
	public void aTripsCostShowsAMemberItsPayButtonAndIsOrderedTimesTheCount() throws Exception {
		// The random key goes in the title so the later search finds only this trip.
		String key = "run " + System.nanoTime() % 100000, title = "Coast " + key;
		Activity[] home = new Activity[1];
		TripsTest.enter(null, home);
		Activity trip = TripsTest.plan(TripsTest.myTrips(home[0]), title);
		// Sets the trip's cost to 150 from its settings, then the planner logs out.
		await(() -> trip.<View>findViewById(R.id.lin_Setting)).performClick();
		Activity edit = next(trip);
		type(edit, R.id.edt_Cost, "150");
		click(edit, R.id.nav_text_btn);
		await(edit::isFinishing);
		TripsTest.logout();

		// A user enters again, finds the trip by its key and opens row 1 of the results.
		TripsTest.enter(null, home);
		Activity found = TripsTest.search(home[0], key);
		TripsTest.shows(found, title);
		TripsTest.tapRow(found, R.id.lv_Trips, 1);
		Activity detail = next(found);
		// The detail offers pay, not apply, once it has loaded.
		await(() -> detail.findViewById(R.id.lin_pay).isShown());
		assertFalse(detail.findViewById(R.id.lin_apply).isShown());
		click(detail, R.id.lin_pay);
		// Confirming the dialog opens the phone bind screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity bind = next(detail);
		// 1000 plus a remainder below 9000 gives four digits, so the number has eleven.
		String tel = "1371234" + (1000 + System.nanoTime() % 9000);
		type(bind, R.id.edt_tel, tel);
		click(bind, R.id.btn_code);
		await(() -> "发送成功！请查收短信".equals(toast()));
		type(bind, R.id.edt_code, StubServer.lastSmsTo(tel));
		click(bind, R.id.btn_bind_tel);
		back(bind, detail);
		// Once bound, the current user turns private and pay opens the order.
		await(() -> BaseApplication.getCurrentUser().isPrivate());
		click(detail, R.id.lin_pay);
		OrderActivity order = (OrderActivity) next(detail);
		await(() -> "150.00".equals(shown(order, R.id.tv_payable)));
		// Child 2 of tv_num raises the count from one to two: 2 × 150 makes "300.00".
		await(() -> order.<ViewGroup>findViewById(R.id.tv_num)).getChildAt(2).performClick();
		assertEquals("300.00", shown(order, R.id.tv_payable));
		click(order, R.id.btn_next);
		Activity members = next(order);
		ViewGroup forms = members.findViewById(R.id.lin_for_add_member);
		// One traveller form per person, so two, each filled with its own name, mobile and ID.
		await(() -> forms.getChildCount() == 2);
		for (int i = 0; i < 2; i++) {
			((EditText) forms.getChildAt(i).findViewById(R.id.edt_tourist_name)).setText("Traveller " + i);
			((EditText) forms.getChildAt(i).findViewById(R.id.edt_tourist_tel)).setText("1391234567" + i);
			((EditText) forms.getChildAt(i).findViewById(R.id.edt_tourist_id)).setText("11010119900101123" + i);
		}
		click(members, R.id.btn_next);
		Activity pay = next(members);
		// The pay screen charges the same "300.00 元".
		await(() -> "300.00 元".equals(shown(pay, R.id.tv_payment_fee)));
		click(pay, R.id.btn_pay);
		assertEquals("支付未完成", toast());
	}

	@Test
	public void ageSavedFromTheProfileIsShownBackAndAnOutOfRangeOneRefused() throws Exception {
		MyActivity my = profile();
		clickRow(my, my.getString(R.string.mt_my_age));
		Activity edit = next(my);
		// An age of 12 is refused and the screen stays; 30 is saved.
		type(edit, R.id.edittext, "12");
		click(edit, R.id.nav_text_btn);
		assertFalse(edit.isFinishing());
		type(edit, R.id.edittext, "30");
		click(edit, R.id.nav_text_btn);
		back(edit, my);
		// The age is stored as the current user's level.
		await(() -> BaseApplication.getCurrentUser().getLevel() == 30);
		// The check of the shown age waits for loadFriendCount's reply.
		MomentsTest.answer(TripAccountResponse.class,
				() -> ApiClient.getInstance().loadFriendCount(BaseApplication.getCurrentUserId()));
		assertEquals("30", shown(my, R.id.setting_age));
	}

	@Test
	public void coinsPaidToAnotherMemberMoveAndAShortBalanceIsRefused() throws Exception {
		// The payee is registered directly on the server.
		long payee = ((Number) MapsTest.api("UserReg", "loginid", "payee" + System.nanoTime() % 1000000,
				"password", "pw12", "displayName", "Payee")).longValue();
		Activity me = tabsOfNewUser().get("我的");
		// A new user starts with 100 coins.
		await(() -> "100".equals(shown(me, R.id.tv_coin)));
		ParamBundle cmd = new ParamBundle();
		cmd.first = ExtraKeys.userProfileKey;
		cmd.second = "" + payee;
		// A user-profile command opens the payee's profile, which shows the pay button.
		assertTrue(BaseActivity.emMsgCmdHandler(me, cmd));
		Activity profile = next(me);
		assertTrue(profile.findViewById(R.id.btn_happy_pay).isShown());
		click(profile, R.id.btn_happy_pay);
		UserPayActivity pay = (UserPayActivity) next(profile);
		await(() -> "100".equals(shown(pay, R.id.tvbalance)));
		type(pay, R.id.etAmount, "60");
		// onClickPay is called directly; paying 60 leaves 100 − 60 = 40.
		pay.onClickPay(null);
		await(() -> "支付成功".equals(toast()));
		await(() -> BaseApplication.getCurrentUser().value == 40);
		assertEquals("40", shown(pay, R.id.tvbalance));
		type(pay, R.id.etAmount, "60");
		// A second 60 is above 40 and is refused at once, moving nothing.
		pay.onClickPay(null);
		assertEquals("余额不足", toast());
		// Two quick taps before the balance is reloaded: the server moves the first and refuses the second.
		type(pay, R.id.etAmount, "30");
		// Both taps check 30 against the known 40 and are sent; the first leaves 40 − 30 = 10, and
		// the second is refused by the server naming that balance.
		pay.onClickPay(null);
		pay.onClickPay(null);
		await(() -> ShadowToast.showedCustomToast("Not enough coins: your balance is 10", R.id.toast_text));
		await(() -> BaseApplication.getCurrentUser().value == 10);
	}

	@Test
	public void loggingOutFromTheProfilesLoginRowBlanksTheMemberNumber() throws Exception {
		MyActivity my = profile();
		// The member number shows before the logout and is blanked after it.
		await(() -> shown(my, R.id.username_label).startsWith("车友号："));
		clickRow(my, my.getString(R.string.mt_my_login));
		assertFalse(BaseApplication.isLoggedIn());
		assertEquals("", shown(my, R.id.username_label));
	}

	@Test
	public void aRemarkWithQuotesKeepsTheBookerOnTheTravellersForm() throws Exception {
		OrderActivity order = order();
		await(() -> texts(order).contains("Lake weekend"));
		// A remark with double quotes must not disturb the next screen, which still shows the
		// booker as the first traveller.
		type(order, R.id.edt_remark, "Seat by the \"window\", please");
		click(order, R.id.btn_next);
		Activity members = next(order);
		await(() -> members.findViewById(R.id.edt_tourist_name) != null);
		assertEquals("Rider", shown(members, R.id.edt_tourist_name));
	}
}
