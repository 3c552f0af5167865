/*
 * Lists the chat groups held by EMGroupManager and reloads them on every onResume, so changes made
 * on other screens show on return. The static instance gives other code the live screen, and a row
 * opens the group chat by its group id.
 */
package com.easemob.cdyy.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;
import java.util.List;

/** The chat groups the user is in; a group opens its chat. The shown instance is refreshed through onResume. */
public class GroupsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	public static GroupsActivity instance;
	private final List<EMGroup> groups = new ArrayList<EMGroup>();
	private GroupListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groups);
		initViews();
		if (headerBar() != null) {
			headerBar().setTitle(R.string.group_chat);
		}
		// onDestroy clears this only if no newer screen has replaced it.
		instance = this;
		ListView listView = (ListView) findViewById(R.id.list);
		adapter = new GroupListAdapter(this, groups);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The adapter wraps this list, so it is refilled in place rather than replaced.
		groups.clear();
		groups.addAll(EMGroupManager.getInstance().getAllGroups());
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChatActivity.openGroup(this, adapter.getItem(position).getGroupId());
	}

	static class GroupListAdapter extends ArrayAdapter<EMGroup> {
		GroupListAdapter(Context context, List<EMGroup> groups) {
			super(context, R.layout.row_contact, groups);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reused rows are fully rewritten below.
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.row_contact, null);
			}
			// Every row uses the generic group icon; the second line is the member count followed
			// by the people string, so 5 members give "5" and then that text.
			EMGroup group = getItem(position);
			((ImageView) convertView.findViewById(R.id.avatar)).setImageResource(R.drawable.group_icon);
			((TextView) convertView.findViewById(R.id.name)).setText(group.getGroupName());
			((TextView) convertView.findViewById(R.id.rc_line2)).setText(group.getMembers().size() + getContext().getString(R.string.people));
			return convertView;
		}
	}
}
