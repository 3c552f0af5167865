/*
 * Builds the conversation list from EMChatManager's conversations each time refresh runs, keeping
 * only those with messages and ordering them by their last message time, newest first. refresh
 * does nothing until onCreateView has made the adapter. The adapter reads the same list, so
 * clearing and refilling it, then calling notifyDataSetChanged, redraws the rows.
 */
package com.easemob.cdyy.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.easemob.cdyy.adapter.ChatAllHistoryAdapter;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The chat tab's list: the logged-in user's conversations that hold messages, latest first, under
 * the connection error row. A row opens the chat.
 */
public class ChatAllHistoryFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Public so the hosting screen can show or hide the connection error row and set its text.
	 */
	public View errorItem;
	public TextView errorText;
	private final List<EMConversation> conversations = new ArrayList<EMConversation>();
	private ChatAllHistoryAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chat_history, container, false);
		errorItem = view.findViewById(R.id.rl_error_item);
		errorText = (TextView) view.findViewById(R.id.tv_connect_errormsg);
		ListView listView = (ListView) view.findViewById(R.id.list);
		adapter = new ChatAllHistoryAdapter(getActivity(), conversations);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		refresh();
		return view;
	}

	public void init() {
		refresh();
	}

	public void refresh() {
		if (adapter == null) {
			return;
		}
		conversations.clear();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			// Empty conversations are left out, which also ensures getLastMessage has a message
			// for the sort below.
			if (conversation.getMsgCount() > 0) {
				conversations.add(conversation);
			}
		}
		Collections.sort(conversations, new Comparator<EMConversation>() {
			public int compare(EMConversation lhs, EMConversation rhs) {
				long l = lhs.getLastMessage().getMsgTime();
				long r = rhs.getLastMessage().getMsgTime();
				// Descending order: last times of 100 and 200 put the 200 one first, and equal
				// times return 0.
				return l < r ? 1 : l > r ? -1 : 0;
			}
		});
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EMConversation conversation = adapter.getItem(position);
		// For a group conversation, the user name is the group id.
		if (conversation.isGroup()) {
			ChatActivity.openGroup(getActivity(), conversation.getUserName());
		} else {
			ChatActivity.open(getActivity(), conversation.getUserName());
		}
	}
}
