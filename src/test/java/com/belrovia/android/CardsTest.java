package com.belrovia.android;

import static com.belrovia.android.AppRunner.await;
import static com.belrovia.android.AppRunner.click;
import static com.belrovia.android.AppRunner.closeAll;
import static com.belrovia.android.AppRunner.next;
import static com.belrovia.android.AppRunner.tabs;
import static com.belrovia.android.AppRunner.toast;
import static com.belrovia.android.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.belrovia.android.activity.PublishSecretActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.ServerResponseListener;
import com.belrovia.android.api.TripBase;
import com.belrovia.android.api.TripEntity2;
import com.bolaa.ichehi.R;

/** Cards posted to users, through the app's screens against the stand-in server. */
@RunWith(AppRunner.class)
public class CardsTest {
	@After
	public void leave() {
		closeAll();
		if (BaseApplication.isLoggedIn()) {
			BaseApplication.getInstance().logout(true);
		}
	}

	@Test
	public void secretCardReachesItsOwnerWithoutTheSendersName() throws Exception {
		String[] u = ChatTest.twoUsers();
		Activity home = tabs(ChatTest.enter(u[0])).get("首页");
		// As a tap on a teammate's avatar on a guess card opens it (BaseActivity.onClickOwnerAvatar).
		BasePublishActivity.startPublish((BaseActivity) home, Long.parseLong(u[2]), null);
		Activity pub = next(home);
		assertTrue(pub instanceof PublishSecretActivity);
		type(pub, R.id.secret_content_text, "Guess who rides with you");
		click(pub, R.id.nav_more_btn);
		await(pub::isFinishing);
		assertEquals("发布成功", toast());

		Activity me = tabs(ChatTest.enter(u[1])).get("我的");
		List<TripEntity2> got = new ArrayList<>();
		ServerResponseListener l = r -> {
			if (r instanceof TripBase && ((TripBase) r).memberGroup != null) {
				got.addAll(((TripBase) r).memberGroup.items);
			}
		};
		ApiClient.getInstance().registerListener(l);
		try {
			AccountTest.mySpace(me);
			TripEntity2 card = await(() -> got.stream().filter(c -> "Guess who rides with you".equals(c.content)).findFirst().orElse(null));
			assertTrue(card.isAnonymous());
			assertEquals("", card.fromName);
			assertEquals(0, card.fromUserId);
		} finally {
			ApiClient.getInstance().unregisterListener(l);
		}
	}
}
