/*
 * Lists the users blocked in one group, whose id comes from the "groupId" intent extra. The list
 * is fetched from EMGroupManager on a worker thread, sorted and shown once the adapter is attached
 * on the UI thread. Long-pressing a row offers removal, which unblocks the user on another worker
 * thread and then drops the row. Rows show the local profile when UserManager knows the id, or the
 * raw id otherwise.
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
import android.widget.Toast;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.util.UserManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

import java.util.Collections;
import java.util.List;

public class GroupBlacklistActivity extends BaseActivity {

	ListView listView;
	BlacklistAdapter adapter;
	String groupId;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_group_blacklist);
		super.initViews();
		if (headerBar() != null) {
			headerBar().setTitle((CharSequence) "群组黑名单");
		}
		// 获取listview
		listView = (ListView) findViewById(R.id.list);
		// 获取屏幕中间的textview，用于显示
		View emptyView = findViewById(R.id.noRecord);
		// AdapterView shows this view while its adapter is null or empty, so it also stays up
		// during loading, after a failed fetch, or when the call returns null.
		listView.setEmptyView(emptyView);
		// 获取从上一个页面传过来的群组id
		groupId = getIntent().getStringExtra("groupId");
		registerForContextMenu(listView);
		// 获到定义获取黑名单的string
		final String st4 = getResources().getString(R.string.get_failed_please_check);
		// 开启线程，获取黑名单
		new Thread(new Runnable() {
			public void run() {

				try {
					final List<String> usernames = EMGroupManager.getInstance()
							.getBlockedUsers(groupId);
					// 显示黑名单列表
					if (usernames != null) {
						// 排序
						Collections.sort(usernames);
						// The adapter is built on the worker but attached only on the UI thread.
						// Until then the list has no rows, so the remove menu cannot be opened
						// while adapter is null.
						adapter = new BlacklistAdapter(GroupBlacklistActivity.this, 1,
								usernames);

						runOnUiThread(new Runnable() {
							public void run() {
								listView.setAdapter(adapter);
							}
						});
					}
				} catch (EaseMobException e) {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), st4, Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Takes a View so it can be wired as a layout onClick handler; it just closes the screen.
	 */
	public void back(View view) {
		finish();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.remove_from_blacklist, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.remove) {
			AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			// 移出黑名单
			removeOutBlacklist(adapter.getItem(menuInfo.position));
			return true;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * 移出黑名单
	 * 
	 */
	void removeOutBlacklist(final String tobeRemoveUser) {
		final String st3 = getResources().getString(R.string.Removed_from_the_failure);
		// unblockUser runs on a background thread. The row is removed only if the call returns
		// without an exception. On failure the list is unchanged and a short toast is shown.
		new Thread(new Runnable() {
			public void run() {
				try {
					EMGroupManager.getInstance().unblockUser(groupId, tobeRemoveUser);
					runOnUiThread(new Runnable() {
						public void run() {
							// ArrayAdapter.remove drops the first matching entry and notifies the
							// list, which is why it runs on the UI thread.
							adapter.remove(tobeRemoveUser);
						}
					});
				} catch (final EaseMobException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {

							Toast.makeText(getApplicationContext(), st3, Toast.LENGTH_SHORT).show();

						}
					});
				}
			}
		}).start();
	}

	class BlacklistAdapter extends ArrayAdapter<String> {

		public BlacklistAdapter(Context context, int res, List<String> userIds) {
			super(context, res, userIds);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, and both branches below set the name, signature and avatar, so a
			// reused row never keeps the previous user's data.
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.row_contact, null);
			}
			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView sign = (TextView) convertView.findViewById(R.id.rc_line2);
			ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
			String userId = getItem(position);
			// A user not found locally is shown by raw id, with an empty signature and the
			// placeholder avatar.
			TripUser user = UserManager.getUserById(userId);
			if (user != null) {
				name.setText(user.getNickNameOrEmpty());
				// A null or empty signature falls back to the noSignature text.
				if (user.signature != null && !user.signature.isEmpty()) {
					sign.setText(user.signature);
				}else{
					sign.setText(getString(R.string.noSignature));
				}
				// The same placeholder drawable is passed for both fallback images.
				ApiClient.createInstance().showImage(
						user.avatarUrl, avatar, R.drawable.ic_noavatar_s, R.drawable.ic_noavatar_s);

			}else{
				name.setText(userId);
				sign.setText("");
				avatar.setImageResource(R.drawable.ic_noavatar_s);
			}
			return convertView;
		}

	}
}
