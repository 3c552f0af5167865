/*
 * Lists the stored invitation messages from InviteMessgeDao through NewFriendsMsgAdapter. As the
 * screen opens, it zeroes the unread count on the "item_new_friends" contact entry and asks the
 * main tab and the contact list to refresh.
 */
package com.easemob.cdyy.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.activity.maintabs.MainTabActivity;
import com.easemob.cdyy.EM;
import com.easemob.cdyy.adapter.NewFriendsMsgAdapter;
import com.easemob.cdyy.db.InviteMessgeDao;
import com.easemob.cdyy.domain.User;

/** The friend invitations and group applications received, to agree to or refuse; seeing them clears their badge. */
public class NewFriendsMsgActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_friends_msg);
		initViews();
		if (headerBar() != null) {
			headerBar().setTitle(R.string.Application_and_notify);
		}
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new NewFriendsMsgAdapter(this, 1, new InviteMessgeDao(this).getMessagesList()));
		User newFriends = EM.getInstance().getContactList().get("item_new_friends");
		// The entry is absent when the contact list has no such row, for example when not logged
		// in and getContactList returns an empty map.
		if (newFriends != null) {
			newFriends.setUnreadMsgCount(0);
		}
		// The count is zeroed first, so these refreshes run with it at zero; the main tab may not
		// exist.
		if (MainTabActivity.getInstance() != null) {
			MainTabActivity.getInstance().refreshContactsBadge();
		}
		ContactListActivity.refresh();
	}
}
