/*
 * Tests cards one user publishes for others, against the server: a secret card sent from the home
 * tab to another user, and a puzzle card made of a camera photo, a text and an answer that costs
 * points. Each test switches users with ChatTest.enter, which logs the previous one out, and
 * checks results on screens and toasts or, for the secret card, in the server's answers seen
 * through an ApiClient listener. leave() runs after each test and also between the two halves of
 * the puzzle test, since it clears the publish lock as well as screens and session.
 */
package com.belrovia.android;

import static com.belrovia.android.AppRunner.await;
import static com.belrovia.android.AppRunner.click;
import static com.belrovia.android.AppRunner.closeAll;
import static com.belrovia.android.AppRunner.next;
import static com.belrovia.android.AppRunner.tabs;
import static com.belrovia.android.AppRunner.toast;
import static com.belrovia.android.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.belrovia.android.activity.PublishPuzzleActivity;
import com.belrovia.android.activity.PublishSecretActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.ServerResponseListener;
import com.belrovia.android.api.TripBase;
import com.belrovia.android.api.TripEntity2;
import com.belrovia.android.util.AppUtils;
import com.bolaa.ichehi.R;

/** Cards posted to users, through the app's screens against the stand-in server. */
@RunWith(AppRunner.class)
public class CardsTest {
	@After
	public void leave() {
		closeAll();
		// The app's process ends with the test: no card was published a moment ago (the 10 s lock).
		BasePublishActivity.lastClickTime = 0;
		if (BaseApplication.isLoggedIn()) {
			BaseApplication.getInstance().logout(true);
		}
	}

	@Test
	public void secretCardReachesItsOwnerWithoutTheSendersName() throws Exception {
		String[] u = ChatTest.twoUsers();
		// u holds the sender, the receiver and the receiver's user id; the sender's home tab is
		// the screen the publish starts from.
		Activity home = tabs(ChatTest.enter(u[0])).get("首页");
		// As a tap on a teammate's avatar on a guess card opens it (BaseActivity.onClickOwnerAvatar).
		BasePublishActivity.startPublish((BaseActivity) home, Long.parseLong(u[2]), null);
		Activity pub = next(home);
		assertTrue(pub instanceof PublishSecretActivity);
		type(pub, R.id.secret_content_text, "Guess who rides with you");
		click(pub, R.id.nav_more_btn);
		// The publish screen finishes once the card is sent; the toast is read only after that.
		await(pub::isFinishing);
		assertEquals("发布成功", toast());

		// enter logs the sender out and the receiver in; the own space opened from 我的 loads the
		// receiver's cards.
		Activity me = tabs(ChatTest.enter(u[1])).get("我的");
		List<TripEntity2> got = new ArrayList<>();
		ServerResponseListener l = r -> {
			// Every ApiClient answer that is a TripBase with a member group adds its items,
			// whatever request it answers.
			if (r instanceof TripBase && ((TripBase) r).memberGroup != null) {
				got.addAll(((TripBase) r).memberGroup.items);
			}
		};
		// Registered before the space opens so its answer is not missed, and removed in finally so
		// it stops collecting when the test ends, even on a failed assertion.
		ApiClient.getInstance().registerListener(l);
		try {
			AccountTest.mySpace(me);
			// The filter gives null until a card with this content has arrived, which keeps await
			// polling.
			TripEntity2 card = await(() -> got.stream().filter(c -> "Guess who rides with you".equals(c.content)).findFirst().orElse(null));
			assertTrue(card.isAnonymous());
			// The card carries no sender: an empty name and a zero user id.
			assertEquals("", card.fromName);
			assertEquals(0, card.fromUserId);
		} finally {
			ApiClient.getInstance().unregisterListener(l);
		}
	}

	/** The puzzle screen, from the own space's publish button and the publish screen's 选项 → 发布猜图. */
	static Activity puzzle(Activity me) throws Exception {
		// The love button is pressed only once the nickname label has text, i.e. after the space
		// has loaded its user.
		Activity space = AccountTest.mySpace(me);
		await(() -> SpacesTest.label(space, R.id.space_nickname_label).length() > 0);
		click(space, R.id.space_btn_love);
		Activity pub = next(space);
		AccountTest.tap(pub, "选项");
		click(pub, R.id.option_publish_puzzle);
		// Returns the publish screen; the puzzle screen, when allowed, is the next screen it
		// starts.
		return pub;
	}

	@Test
	public void aPuzzleCostsItsPriceInPointsAndIsRefusedWithTooFew() throws Exception {
		// One-slot array that AccountTest.myTab fills with the new account's name, used later to
		// log in to the server directly.
		String[] account = new String[1];
		Activity pub = next(puzzle(AccountTest.myTab(account)));
		assertTrue(pub instanceof PublishPuzzleActivity);
		// A device with a camera: the photo taken is the puzzle's base image.
		FeatureInfo camera = new FeatureInfo();
		camera.name = "android.hardware.camera";
		shadowOf(pub.getPackageManager()).addSystemAvailableFeature(camera);
		AccountTest.tap(pub, "图片");
		// The photo menu shows in a popup window, found as the application's latest one.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_take_photo).performClick();
		// The camera intent is taken off the started list, and the test plays the camera itself.
		Intent shot = shadowOf(pub).getNextStartedActivity();
		Uri out = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// An 80×80 black JPEG is written where the intent's EXTRA_OUTPUT points, and RESULT_OK
		// with no data hands it back, as a camera that saved there does.
		ImageIO.write(new BufferedImage(80, 80, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
		shadowOf(pub).receiveResult(shot, Activity.RESULT_OK, null);
		// The text and answer go in only once the screen holds a positive image id for the photo.
		await(() -> ((BasePublishActivity) pub).imageId > 0);
		type(pub, R.id.secret_content_text, "Where was this taken?");
		// The bottom-right button opens the answer popup; its submit keeps "Lake" as the answer.
		click(pub, R.id.tv_right_bottom);
		View answer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) answer.findViewById(R.id.dce_edit_box)).setText("Lake");
		answer.findViewById(R.id.dce_btn_submit).performClick();
		click(pub, R.id.nav_more_btn);
		await(pub::isFinishing);
		assertEquals("发布成功", toast());
		// After the puzzle is published the user's points read 90.
		assertEquals(90, BaseApplication.getCurrentUser().value);

		// The same user pays 85 of the 90 points left from another device and comes back: 5 are too few.
		leave();
		long payee = ((Number) MapsTest.api("UserReg", "loginid", "payee" + System.nanoTime() % 1000000,
				"password", "pw12", "displayName", "Payee")).longValue();
		// The server takes the password as its md5 here and answers with an access code, which the
		// payment needs.
		String code = ((JSONObject) MapsTest.api("UserLogin", "loginId", account[0], "password", AppUtils.md5("pw12"))).getString("access_code");
		// 90 minus 85 leaves 5 points, below the 10 the refusal names.
		MapsTest.api("UserPay", "accesscode", code, "receiver", "" + payee, "amount", "85");
		Activity pubAgain = puzzle(tabs(ChatTest.enter(account[0])).get("我的"));
		assertEquals("发布猜图需要10 点\n你现有积分5", toast());
		// After the refusal toast no puzzle screen is started.
		assertNull(shadowOf(pubAgain).getNextStartedActivity());
	}
}
