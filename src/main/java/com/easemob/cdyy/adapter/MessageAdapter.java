/*
 * Binds a conversation's messages to two row layouts, one for received and one for sent messages,
 * reading the list from the conversation at construction and on each refresh. Every view is set on
 * every call because rows are recycled. Voice rows show the playback animation when the activity's
 * playMsgId is this message and the player is running, and the click listener handles playback.
 * Text rows may carry a colour in their extension attribute and a command to run on tap; other
 * message types show a digest.
 */
package com.easemob.cdyy.adapter;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.ExtraKeys;
import com.belrovia.android.ParamBundle;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.util.TimeUtils;
import com.belrovia.android.util.UserManager;
import com.easemob.cdyy.activity.ChatActivity;
import com.easemob.cdyy.utils.CommonUtils;
import com.easemob.cdyy.utils.SmileUtils;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a chat: received on the left, sent on the right, with the time above a message
 * that comes five minutes or more after the one before. A text carrying a command (EMC_* attributes)
 * runs it when tapped; a voice message plays when tapped.
 */
public class MessageAdapter extends BaseAdapter {
	/**
	 * Five minutes in milliseconds, 300000.
	 */
	private static final long TIME_GAP = 5 * 60 * 1000;
	private final ChatActivity activity;
	private final EMConversation conversation;
	private final String username;
	private List<EMMessage> messages = new ArrayList<EMMessage>();

	public MessageAdapter(ChatActivity activity, EMConversation conversation, String username) {
		this.activity = activity;
		this.conversation = conversation;
		this.username = username;
		// Replaced, not copied, on each refresh, so the list is whatever getAllMessages returns at
		// that moment.
		messages = conversation.getAllMessages();
	}

	/** Reads the conversation's messages again. */
	public void refresh() {
		messages = conversation.getAllMessages();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public EMMessage getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two types, matching getItemViewType, so a recycled received-message row is never handed
		// back for a sent message.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).direct == EMMessage.Direct.RECEIVE ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final EMMessage message = getItem(position);
		boolean received = message.direct == EMMessage.Direct.RECEIVE;
		// The layout is chosen only when inflating; getItemViewType guarantees a recycled view
		// already has the matching layout.
		if (convertView == null) {
			convertView = View.inflate(activity, received ? R.layout.row_received_message : R.layout.row_sent_message, null);
		}
		TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
		ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_userhead);
		TextView name = (TextView) convertView.findViewById(R.id.tv_userid);
		View bubble = convertView.findViewById(R.id.bubble);
		TextView content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
		ImageView voice = (ImageView) convertView.findViewById(R.id.iv_voice);
		ImageView unreadVoice = (ImageView) convertView.findViewById(R.id.iv_unread_voice);
		TextView status = (TextView) convertView.findViewById(R.id.msg_status);

		long time = message.getMsgTime();
		// The first message always shows its time; otherwise the gap to the previous one decides:
		// 10:00:00 then 10:04:59 hides it, 10:05:00 shows it.
		boolean showTime = position == 0 || time - getItem(position - 1).getMsgTime() >= TIME_GAP;
		timestamp.setVisibility(showTime ? View.VISIBLE : View.GONE);
		timestamp.setText(TimeUtils.formatTimeAgo(time));

		final String from = message.getFrom();
		TripUser user = UserManager.getUserById(from);
		name.setText(user != null ? user.getDisplayName() : from);
		// The sender's name appears only on received group messages; in a one-to-one chat the
		// other side is already known.
		name.setVisibility(received && message.getChatType() == EMMessage.ChatType.GroupChat ? View.VISIBLE : View.GONE);
		ApiClient.getInstance().showImage(user != null ? user.avatarUrl : null, avatar, R.drawable.ic_noavatar_s, R.drawable.ic_noavatar_s);
		avatar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				BaseActivity.openUser(activity, from);
			}
		});
		// The failure marker is shown only for FAIL status.
		status.setVisibility(message.status == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);

		// Reset on every call because a recycled row may keep a colour set for another message.
		content.setTextColor(Color.BLACK);
		if (message.getType() == EMMessage.Type.VOICE) {
			voice.setVisibility(View.VISIBLE);
			// The voice length followed by a double quote, so a length of 7 shows 7".
			content.setText(((VoiceMessageBody) message.getBody()).getLength() + "\"");
			// Only the row being played animates; all the other voice rows show the still icon.
			if (message.getMsgId().equals(activity.playMsgId) && VoicePlayClickListener.isPlaying()) {
				voice.setImageResource(received ? R.anim.voice_from_icon : R.anim.voice_to_icon);
				((AnimationDrawable) voice.getDrawable()).start();
			} else {
				voice.setImageResource(received ? R.drawable.chatfrom_voice_playing : R.drawable.chatto_voice_playing);
			}
			if (unreadVoice != null) {
				unreadVoice.setVisibility(received && !message.isListened() ? View.VISIBLE : View.INVISIBLE);
			}
			// The click listener receives the icon, the unread dot and this adapter, and these are
			// what the row displays while playback runs.
			bubble.setOnClickListener(new VoicePlayClickListener(message, voice, unreadVoice, this, activity, username));
			// A voice row has no text colour or command handling, so it returns here.
			return convertView;
		}
		voice.setVisibility(View.GONE);
		if (unreadVoice != null) {
			unreadVoice.setVisibility(View.GONE);
		}
		if (message.getType() == EMMessage.Type.TXT) {
			content.setText(SmileUtils.getSmiledText(activity, CommonUtils.EMMsgText(((TextMessageBody) message.getBody()).getMessage())));
			String color = CommonUtils.EMMsgExt(message, ExtraKeys.textColorKey);
			if (color != null) {
				try {
					// The attribute holds hex digits without "#", e.g. FF0000 for red; a value
					// Color cannot parse leaves the black set above.
					content.setTextColor(Color.parseColor("#" + color));
				} catch (IllegalArgumentException e) {
					// not a colour: the text stays black
				}
			}
		} else {
			content.setText(CommonUtils.getMessageDigest(message, activity));
		}
		final ParamBundle command = CommonUtils.EMMsgCmd(message);
		// Null when there is no command, which also clears a listener left on a recycled row.
		bubble.setOnClickListener(command == null ? null : new View.OnClickListener() {
			public void onClick(View v) {
				BaseActivity.emMsgCmdHandler(activity, command);
			}
		});
		return convertView;
	}
}
