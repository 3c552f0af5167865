/*
 * Reads a group name when onClickEvent fires, then creates the group on a worker thread and
 * returns to the UI thread to open its chat or report the failure. The name field is found in
 * onCreate after the layout is set, so it is in place before any click. A loading dialog covers
 * the wait and is dismissed on both the success and the failure path.
 */
package com.easemob.cdyy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.api.ApiClient;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

/**
 * Creates a chat group (members-only, members may invite) with the name typed, registers it with the
 * server (GroupCreateListener caches the reply for its details), and opens its chat.
 */
public class NewGroupActivity extends BaseActivity {
	private EditText groupName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_group);
		initViews();
		if (headerBar() != null) {
			headerBar().setTitle((CharSequence) "发起群聊");
			headerBar().setRightButton(true, "创建");
		}
		groupName = (EditText) findViewById(R.id.edit_group_name);
	}

	@Override
	public void onClickEvent(View v) {
		// Trimmed, so a name of only spaces counts as empty and is refused before any network work
		// starts.
		final String name = groupName.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showCustomToast("请输入群名称");
			return;
		}
		showLoadingDialog();
		new Thread(new Runnable() {
			public void run() {
				try {
					// These calls block, hence the worker thread; if createPrivateGroup throws,
					// the server registration, the result and the chat opening are all skipped.
					final EMGroup group = EMGroupManager.getInstance().createPrivateGroup(name, new String[0], true);
					ApiClient.getInstance().createGroupWithMembers("GroupCreateM12", group.getGroupId(), name, new String[0], null);
					// Views and activity navigation must be touched on the UI thread, so both
					// outcomes are posted back with runOnUiThread.
					runOnUiThread(new Runnable() {
						public void run() {
							dismissLoadingDialog();
							// RESULT_OK tells the caller that a group now exists; the chat is
							// opened before finish so it takes this screen's place.
							setResult(RESULT_OK);
							ChatActivity.openGroup(NewGroupActivity.this, group.getGroupId());
							finish();
						}
					});
				} catch (final EaseMobException e) {
					runOnUiThread(new Runnable() {
						public void run() {
							dismissLoadingDialog();
							showCustomToast("创建群组失败：" + e.getMessage());
						}
					});
				}
			}
		}).start();
	}
}
