/*
 * Shows the chat blacklist, read once at creation from EMContactManager, with each row named from
 * UserManager when that user is known. A long press opens a context menu whose remove item deletes
 * the user from the server's blacklist on a worker thread, then drops the row on the UI thread. A
 * failure leaves the row in place and shows a toast.
 */
package com.easemob.cdyy.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.util.UserManager;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

/** The users whose messages the user refuses; a long press takes one out of the list. */
public class BlacklistActivity extends BaseActivity {
	/**
	 * Backing list of the adapter; ArrayAdapter keeps this list, so adapter.remove also removes
	 * the name from it.
	 */
	private final List<String> usernames = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_blacklist);
		initViews();
		if (headerBar() != null) {
			headerBar().setTitle((CharSequence) "黑名单");
		}
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setEmptyView(findViewById(R.id.noRecord));
		try {
			// On failure the list stays empty, so the noRecord empty view shows along with the
			// toast.
			usernames.addAll(EMContactManager.getInstance().getBlackListUsernames());
		} catch (EaseMobException e) {
			showCustomToast(R.string.get_failed_please_check);
		}
		adapter = new UserAdapter(this, usernames);
		listView.setAdapter(adapter);
		registerForContextMenu(listView);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.remove_from_blacklist, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.remove) {
			// The menu info's position indexes the adapter, which gives the username of the
			// pressed row; it is final so the threads below can read it.
			final String username = adapter.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
			new Thread(new Runnable() {
				public void run() {
					try {
						// A blocking SDK call, kept off the UI thread; adapter changes must go
						// back through runOnUiThread.
						EMContactManager.getInstance().deleteUserFromBlackList(username);
						runOnUiThread(new Runnable() {
							public void run() {
								adapter.remove(username);
							}
						});
					} catch (EaseMobException e) {
						runOnUiThread(new Runnable() {
							public void run() {
								showCustomToast(R.string.Removed_from_the_failure);
							}
						});
					}
				}
			}).start();
			// Returning true marks the item as handled, so it is not passed on to the superclass.
			return true;
		}
		return super.onContextItemSelected(item);
	}

	static class UserAdapter extends ArrayAdapter<String> {
		UserAdapter(Context context, List<String> usernames) {
			super(context, R.layout.row_contact, usernames);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused, and each field below is set on every call, so a reused row never
			// keeps another user's name, signature or avatar.
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.row_contact, null);
			}
			String username = getItem(position);
			// Null when the user isn't known locally; the row then shows the raw username, no
			// signature and a null avatar URL.
			TripUser user = UserManager.getUserById(username);
			((TextView) convertView.findViewById(R.id.name)).setText(user != null ? user.getDisplayName() : username);
			((TextView) convertView.findViewById(R.id.rc_line2)).setText(user != null ? user.signature : null);
			ApiClient.getInstance().showImage(user != null ? user.avatarUrl : null, (ImageView) convertView.findViewById(R.id.avatar),
					R.drawable.ic_noavatar_s, R.drawable.ic_noavatar_s);
			return convertView;
		}
	}
}
