/*
 * Builds one row per conversation, naming a group from the locally known group and a person from
 * the app's user cache. Each missing lookup falls back to the raw chat name and a default icon.
 */
package com.easemob.cdyy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.util.UserManager;
import com.easemob.cdyy.utils.CommonUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;

import java.util.List;

/** Conversation rows: the user or group, the last message with its time, and the unread count. */
public class ChatAllHistoryAdapter extends ArrayAdapter<EMConversation> {

	public ChatAllHistoryAdapter(Context context, List<EMConversation> objects) {
		super(context, R.layout.row_chat_history, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows are reused as they are, so every view below is set on each call,
			// including the avatar and badge left by another conversation.
			convertView = View.inflate(getContext(), R.layout.row_chat_history, null);
		}
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView message = (TextView) convertView.findViewById(R.id.message);
		TextView unread = (TextView) convertView.findViewById(R.id.unread_msg_number);
		EMConversation conversation = getItem(position);
		String username = conversation.getUserName();
		// For a group conversation the user name is looked up as a group id; if the group is not
		// known locally the id itself is shown.
		if (conversation.isGroup()) {
			EMGroup group = EMChatManager.getInstance().getGroup(username);
			name.setText(group != null ? group.getGroupName() : username);
			avatar.setImageResource(R.drawable.group_icon);
		} else {
			// A user missing from the cache gets the chat name and the default avatar instead of
			// an image download.
			TripUser user = UserManager.getUserById(username);
			if (user != null) {
				name.setText(user.getDisplayName());
				ApiClient.getInstance().showImage(user.avatarUrl, avatar, R.drawable.ic_noavatar_s, R.drawable.ic_noavatar_s);
			} else {
				name.setText(username);
				avatar.setImageResource(R.drawable.ic_noavatar_s);
			}
		}
		message.setText(CommonUtils.getLastMessage(conversation, getContext()));
		int count = conversation.getUnreadMsgCount();
		unread.setText(String.valueOf(count));
		// INVISIBLE keeps the badge's space in the layout; a count of 0 hides it, a count of 3
		// shows "3".
		unread.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
