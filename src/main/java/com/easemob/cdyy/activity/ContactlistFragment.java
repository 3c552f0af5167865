package com.easemob.cdyy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.util.TripCacheManager;
import com.easemob.cdyy.EM;
import com.easemob.cdyy.adapter.ContactAdapter;
import com.easemob.cdyy.domain.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The contacts tab's list: the rows "item_new_friends" (invitations, with their unread count) and
 * "item_groups" of the chat contact list, then the user's friends from the server, by initial.
 * A friend opens the chat with them.
 */
public class ContactlistFragment extends com.belrovia.android.BaseFragment implements AdapterView.OnItemClickListener {
	private final List<User> contacts = new ArrayList<User>();
	private List<User> friends = new ArrayList<User>();
	private ContactAdapter adapter;
	private ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_contact_list, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.list);
		adapter = new ContactAdapter(getActivity(), R.layout.row_contact_item, contacts);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initEvents() {
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void init() {
		manualRefresh(false);
	}

	/** Shows the friends cached from the server (asking the server when there are none, or when fromServer). */
	public void manualRefresh(boolean fromServer) {
		if (getActivity() == null) {
			return;
		}
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				int userId = (int) BaseApplication.getCurrentUserId();
				List cached = TripCacheManager.getInstance().getFriendListTrips(userId);
				if (fromServer && cached != null) {
					TripCacheManager.loadFriendList(userId);
				}
				if (cached != null) {
					setAdapter(cached);
				} else {
					showContacts();
				}
			}
		});
	}

	/** The names and avatars of the users may have changed. */
	public void refreshUserInfo() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/** Shows these friends (Users from the server's friend list). */
	public void setAdapter(List items) {
		friends = items != null ? new ArrayList<User>(items) : new ArrayList<User>();
		Collections.sort(friends, new Comparator<User>() {
			public int compare(User lhs, User rhs) {
				String l = lhs.getHeader() == null ? "" : lhs.getHeader();
				String r = rhs.getHeader() == null ? "" : rhs.getHeader();
				return l.compareToIgnoreCase(r);
			}
		});
		showContacts();
	}

	private void showContacts() {
		if (adapter == null) {
			return;
		}
		contacts.clear();
		Map<String, User> chatContacts = EM.getInstance().getContactList();
		if (chatContacts.get("item_new_friends") != null) {
			contacts.add(chatContacts.get("item_new_friends"));
		}
		if (chatContacts.get("item_groups") != null) {
			contacts.add(chatContacts.get("item_groups"));
		}
		contacts.addAll(friends);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String username = adapter.getItem(position).getUsername();
		if ("item_new_friends".equals(username)) {
			startActivity(new Intent(getActivity(), NewFriendsMsgActivity.class));
		} else if ("item_groups".equals(username)) {
			startActivity(new Intent(getActivity(), GroupsActivity.class));
		} else {
			ChatActivity.open(getActivity(), username);
		}
	}
}
