package com.belrovia.android;

import static com.belrovia.android.AppRunner.await;
import static com.belrovia.android.AppRunner.click;
import static com.belrovia.android.AppRunner.closeAll;
import static com.belrovia.android.AppRunner.next;
import static com.belrovia.android.AppRunner.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.belrovia.android.activity.FriendSpaceActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.ServerResponseListener;
import com.belrovia.android.api.TripRequestResult;
import com.bolaa.ichehi.R;
import com.easemob.cdyy.activity.ChatActivity;

/** Users' card spaces, through the app's screens against the stand-in server. */
@RunWith(AppRunner.class)
public class SpacesTest {
	@After
	public void leave() {
		closeAll();
		if (BaseApplication.isLoggedIn()) {
			BaseApplication.getInstance().logout(true);
		}
	}

	/** The user's space, opened as a card's title opens its sender's (BaseActivity.onClickCardTitle), once its header shows the user's name. */
	static FriendSpaceActivity space(Activity from, long userId) throws Exception {
		from.startActivity(new Intent(from, FriendSpaceActivity.class).putExtra("userid", userId));
		FriendSpaceActivity space = (FriendSpaceActivity) next(from);
		await(() -> "Rider".equals(label(space, R.id.space_distance_level)));
		return space;
	}

	static String label(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks an item of the menu the space's title "more" button opens; the server's answer to it. */
	static TripRequestResult more(FriendSpaceActivity space, int item) throws Exception {
		List<BaseResult> got = new ArrayList<>();
		ServerResponseListener l = got::add;
		ApiClient.getInstance().registerListener(l);
		try {
			click(space, R.id.nav_more_btn);
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
			return (TripRequestResult) await(() -> got.stream().filter(r -> r instanceof TripRequestResult).findFirst().orElse(null));
		} finally {
			ApiClient.getInstance().unregisterListener(l);
		}
	}

	@Test
	public void anotherUsersSpaceShowsTheirHeaderRefusesChatTillFriendsThenReportsAndBlacklists() throws Exception {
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
		assertTrue(more(space, R.id.urd_htv_report).isSuccess());
		click(space, R.id.space_relation_label);
		await(() -> "取消".equals(label(space, R.id.space_relation_label)));

		main = ChatTest.enter(u[1]);
		FriendSpaceActivity spaceOfA = space(main, a);
		click(spaceOfA, R.id.space_relation_label);
		await(() -> "取消".equals(label(spaceOfA, R.id.space_relation_label)));
		click(spaceOfA, R.id.space_btn_chat);
		assertTrue(next(spaceOfA) instanceof ChatActivity);

		FriendSpaceActivity again = space(main, a);
		assertEquals("取消", label(again, R.id.space_relation_label));
		assertTrue(more(again, R.id.urd_htv_black).isSuccess());
		await(() -> "关注".equals(label(again, R.id.space_relation_label)));
	}
}
