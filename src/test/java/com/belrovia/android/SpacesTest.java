/*
 * Drives other users' card spaces through the running app. One test follows, reports, chats with
 * and blacklists a user. The other posts an image card, opens the card and its image, then makes
 * the image the space background. The static helpers share the app's single ApiClient and main
 * looper: space opens a space screen and waits for its header, answer listens for server results
 * around one call, postImageCard builds a card through the API, and cardRow and tap find and click
 * a card's list row. Each test signs in through ChatTest, and leave closes every screen and logs
 * out afterwards.
 */
package com.belrovia.android;

import static com.belrovia.android.AppRunner.await;
import static com.belrovia.android.AppRunner.click;
import static com.belrovia.android.AppRunner.closeAll;
import static com.belrovia.android.AppRunner.next;
import static com.belrovia.android.AppRunner.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.belrovia.android.activity.CardProfileActivity;
import com.belrovia.android.activity.FriendSpaceActivity;
import com.belrovia.android.activity.ImageBrowserActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiRequest;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.ServerResponseListener;
import com.belrovia.android.api.TripAccountResponse;
import com.belrovia.android.api.TripNameResult;
import com.belrovia.android.api.TripUser;
import com.bolaa.ichehi.R;
import com.easemob.cdyy.activity.ChatActivity;

/** Users' card spaces, through the app's screens against the stand-in server. */
@RunWith(AppRunner.class)
public class SpacesTest {
	@After
	public void leave() {
		// Runs after every test, pass or fail; the login check skips the logout when a test ended
		// without a session.
		closeAll();
		if (BaseApplication.isLoggedIn()) {
			BaseApplication.getInstance().logout(true);
		}
	}

	/** The user's space, opened as a card's title opens its sender's (BaseActivity.onClickCardTitle), once its header is bound. */
	static FriendSpaceActivity space(Activity from, long userId) throws Exception {
		// The user id travels in the "userid" extra, and next(from) yields the screen that
		// startActivity opened.
		from.startActivity(new Intent(from, FriendSpaceActivity.class).putExtra("userid", userId));
		FriendSpaceActivity space = (FriendSpaceActivity) next(from);
		// The relation label stays empty until the header is bound, so a non-empty label marks the
		// point from which the header's buttons can be tested.
		await(() -> !label(space, R.id.space_relation_label).isEmpty());
		return space;
	}

	static String label(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks an item of the menu that the space's title "more" button opens. */
	static void more(FriendSpaceActivity space, int item) {
		click(space, R.id.nav_more_btn);
		// The menu is a popup window outside the activity's views, so the item is looked up in the
		// latest popup recorded by Robolectric's application shadow.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
	}

	/** The app's first answer that the test accepts, to what the call does. */
	static BaseResult answer(Predicate<BaseResult> which, Runnable call) throws Exception {
		List<BaseResult> got = new ArrayList<>();
		// The listener is registered before the call runs, so an answer delivered during the call
		// is not missed; got collects every result, matching or not.
		ServerResponseListener l = got::add;
		ApiClient.getInstance().registerListener(l);
		try {
			call.run();
			// The lookup yields null until a matching result has come in, which keeps await
			// waiting.
			return await(() -> got.stream().filter(which).findFirst().orElse(null));
		} finally {
			// Unregistering in finally means a timed-out wait leaves no listener collecting
			// results into later steps.
			ApiClient.getInstance().unregisterListener(l);
		}
	}

	/** A card with an image that the logged-in user posts into their own space, through the app's upload and post calls. */
	static long postImageCard(String text) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lake.png");
		// A 4×4 RGB image, all black as created, is enough for the upload; the same cache file is
		// overwritten on each call.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", file);
		// The tag given to uploadImage is matched against the result's extra message, which picks
		// out this upload's result; its imageId becomes the card's image.
		int image = ((TripNameResult) answer(r -> "T103".equals(r.getExtraMessage()), () -> ApiClient.getInstance().uploadImage("T103", file.getPath()))).imageId;
		// The post is built by hand with the logged-in user as owner, so the card lands in that
		// user's space.
		ApiRequest post = new ApiRequest(ApiClient.createInstance(), "cardpost");
		post.put("owner", BaseApplication.getCurrentUserId());
		post.put("image", image);
		post.put("comment", text);
		// Fails unless the server accepts the post; the image id returned below is what the
		// background check in the second test compares against.
		assertTrue(answer(r -> "T102".equals(r.getExtraMessage()), () -> ApiClient.createInstance().loadUserTrackFlow("T102", post.build(), 0)).isSuccess());
		return image;
	}

	/** The row of the space's first card, scrolled to once listed, which shows the given text. */
	static View cardRow(Activity space, String text) throws Exception {
		ListView list = space.findViewById(R.id.card_list_part);
		View shown = await(() -> {
			// Each await pass scrolls to the first item below the headers, so the first card's row
			// is laid out and its text can be found.
			list.setSelection(list.getHeaderViewsCount());
			return ChatTest.withText(list, text);
		});
		// The matching view sits somewhere inside the row; climbing parents until the list is the
		// direct parent yields the row itself.
		while (shown.getParent() != list) {
			shown = (View) shown.getParent();
		}
		return shown;
	}

	/** Taps the list row that holds the view, as a user taps it. */
	static void tap(Activity a, View inRow) {
		ListView list = a.findViewById(R.id.card_list_part);
		// The row's adapter position, headers counted, is what performItemClick needs to reach the
		// list's item click listener.
		int at = list.getPositionForView(inRow);
		list.performItemClick(inRow, at, list.getItemIdAtPosition(at));
		// Idling the main looper runs the work the click posted before the caller looks for the
		// next screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void anotherUsersSpaceShowsTheirHeaderRefusesChatTillFriendsThenReportsAndBlacklists() throws Exception {
		// u[0] and u[1] are the two logins, and u[2] is the id of the space visited first; a is
		// the first user's id, read once signed in.
		String[] u = ChatTest.twoUsers();
		long b = Long.parseLong(u[2]);
		Activity main = ChatTest.enter(u[0]);
		long a = BaseApplication.getCurrentUser().userId;
		FriendSpaceActivity space = space(main, b);
		assertEquals("关注", label(space, R.id.space_relation_label));
		click(space, R.id.space_btn_love);
		assertEquals("只有本人才能发布", toast());
		click(space, R.id.space_btn_chat);
		assertEquals("只能与好友聊天", toast());
		// Reporting waits on the server, so its toast is awaited, while the two refusals above are
		// read at once.
		more(space, R.id.urd_htv_report);
		await(() -> "已举报".equals(toast()));
		// Following flips the label only once the server answers, hence the await.
		click(space, R.id.space_relation_label);
		await(() -> "取消".equals(label(space, R.id.space_relation_label)));

		main = ChatTest.enter(u[1]);
		FriendSpaceActivity spaceOfA = space(main, a);
		// The second user follows back, after which the chat button opens a ChatActivity, where
		// the same button was refused above.
		click(spaceOfA, R.id.space_relation_label);
		await(() -> "取消".equals(label(spaceOfA, R.id.space_relation_label)));
		click(spaceOfA, R.id.space_btn_chat);
		assertTrue(next(spaceOfA) instanceof ChatActivity);

		// A fresh space screen reads the relation again, so its label confirms the follow was
		// kept.
		FriendSpaceActivity again = space(main, a);
		assertEquals("取消", label(again, R.id.space_relation_label));
		// Blacklisting from the menu ends the follow, returning the label to "关注".
		more(again, R.id.urd_htv_black);
		await(() -> "关注".equals(label(again, R.id.space_relation_label)));
	}

	@Test
	public void aCardsImageOpensFromItsPageAndItsMenuSetsItAsTheSpaceBackground() throws Exception {
		String[] u = ChatTest.twoUsers();
		long image = postImageCard("Lake at dawn");
		Activity main = ChatTest.enter(u[0]);
		FriendSpaceActivity space = space(main, Long.parseLong(u[2]));
		// cardRow waits until the posted card is listed in the visited space.
		View row = cardRow(space, "Lake at dawn");
		tap(space, row);
		Activity card = next(space);
		assertTrue(card instanceof CardProfileActivity);
		View header = await(() -> card.findViewById(R.id.card_image));
		// On the card page the image sits in a row of its own card_list_part list, which lets tap,
		// written for list rows, reach it.
		tap(card, header);
		Activity browser = next(card);
		assertTrue(browser instanceof ImageBrowserActivity);
		assertFalse(browser.isFinishing());

		// Each back press is paired with AppRunner.back, which names the screen that should be on
		// top again.
		browser.onBackPressed();
		AppRunner.back(browser, card);
		card.onBackPressed();
		AppRunner.back(card, space);
		cardRow(space, "Lake at dawn").findViewById(R.id.card_more_icon).performClick();
		ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_simplelist_list);
		List<Object> items = new ArrayList<>();
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			items.add(menu.getAdapter().getItem(i));
		}
		assertEquals(Arrays.asList("保存图片", "设为背景", "举报/屏蔽"), items);
		// Position 1 is the menu's second entry, "设为背景", which asks for confirmation in an alert
		// dialog.
		menu.performItemClick(null, 1, 1);
		// Confirming sends the background change, whose answer carries the extra message
		// "UserEdit_bg".
		assertTrue(answer(r -> "UserEdit_bg".equals(r.getExtraMessage()), () -> ShadowAlertDialog.getLatestAlertDialog()
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick()).isSuccess());
		long me = BaseApplication.getCurrentUserId();
		// The account answer is matched by user id as well as type, so another user's account is
		// not taken for this one.
		TripUser profile = ((TripAccountResponse) answer(r -> r instanceof TripAccountResponse
				&& ((TripAccountResponse) r).account.userId == me, () -> ApiClient.getInstance().loadFriendCount(me))).account;
		// The background URL must end in the image id after "/img/"; for example, an image id of
		// 57 gives a URL ending "/img/57". The URL itself is the failure message.
		assertTrue(profile.bgUrl, profile.bgUrl.endsWith("/img/" + image));
	}
}
