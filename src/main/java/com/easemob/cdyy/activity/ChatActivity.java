/*
 * One ChatActivity shows one conversation, keyed by toChatUsername (a user id as text, or a group
 * id) taken from the intent. Sent texts and recorded voice messages are added to the conversation,
 * and the list is redrawn through refresh, which always runs on the UI thread. While resumed, it
 * registers as the SDK's new-message listener and is pushed onto DemoHXSDKHelper's list, so new
 * messages refresh this screen instead of raising notifications; onPause undoes both.
 * activityInstance points to the live screen until it is destroyed.
 */
package com.easemob.cdyy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.util.UserManager;
import com.belrovia.android.view.HeaderButtonPosition;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.cdyy.DemoHXSDKHelper;
import com.easemob.cdyy.adapter.MessageAdapter;
import com.easemob.cdyy.utils.VoiceUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/**
 * The chat with a user (extra "userId", chatType 1) or a group (extra "groupId", chatType 2): its
 * messages, a text box with send, and hold-to-talk voice messages. The header's right button opens
 * the user or the group's details.
 */
public class ChatActivity extends BaseActivity implements EMEventListener {
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;

	/**
	 * The screen last created; onDestroy clears it only while it is still this one.
	 */
	public static ChatActivity activityInstance = null;
	/** The id of the voice message playing, or null. */
	public String playMsgId;

	private int chatType;
	private String toChatUsername;
	private EMConversation conversation;
	private MessageAdapter adapter;
	private ListView listView;
	private EditText editText;
	private VoiceUtils voiceUtils;

	public static void open(Context context, String username) {
		context.startActivity(new Intent(context, ChatActivity.class).putExtra("chatType", CHATTYPE_SINGLE).putExtra("userId", username));
	}

	public static void open(Context context, long userId) {
		open(context, Long.toString(userId));
	}

	public static void openGroup(Context context, String emGroupId) {
		context.startActivity(new Intent(context, ChatActivity.class).putExtra("chatType", CHATTYPE_GROUP).putExtra("groupId", emGroupId));
	}

	public String getToChatUsername() {
		return toChatUsername;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		activityInstance = this;
		// A missing extra counts as a single chat.
		chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
		// "userId" comes as a String or a long
		toChatUsername = chatType == CHATTYPE_GROUP ? getIntent().getStringExtra("groupId")
				: String.valueOf(getIntent().getExtras().get("userId"));
		// The second argument says whether the id names a group; for example, open(context, 42L)
		// gives "42" and a single-user conversation.
		conversation = EMChatManager.getInstance().getConversation(toChatUsername, chatType == CHATTYPE_GROUP);
		initViews();
		listView = (ListView) findViewById(R.id.list);
		editText = (EditText) findViewById(R.id.et_sendmessage);
		adapter = new MessageAdapter(this, conversation, toChatUsername);
		listView.setAdapter(adapter);
		voiceUtils = new VoiceUtils(this, chatType, toChatUsername);
		// VoiceUtils records and sends; the wrapper below only adds a refresh when the finger
		// lifts, so the new voice message appears.
		final View.OnTouchListener speak = voiceUtils.newSpeakListener();
		findViewById(R.id.btn_press_to_speak).setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = speak.onTouch(v, event);
				if (event.getAction() == MotionEvent.ACTION_UP) {
					refresh();
				}
				return handled;
			}
		});
	}

	@Override
	protected void initViews() {
		super.initViews();
		if (headerBar() != null) {
			// Falls back to the raw id when the group or user is not found locally.
			String title = toChatUsername;
			if (chatType == CHATTYPE_GROUP) {
				EMGroup group = EMChatManager.getInstance().getGroup(toChatUsername);
				if (group != null) {
					title = group.getGroupName();
				}
			} else {
				TripUser user = UserManager.getUserById(toChatUsername);
				if (user != null) {
					title = user.getDisplayName();
				}
			}
			headerBar().setTitle(title);
			headerBar().setButtonImage(HeaderButtonPosition.right, chatType == CHATTYPE_GROUP ? R.drawable.group_icon : R.drawable.ic_noavatar_s);
		}
	}

	@Override
	public void onClickTitleRightButton(View v) {
		// The right button opens the group details by chat group id, or else the user's profile
		// through openUser.
		if (chatType == CHATTYPE_GROUP) {
			GroupClubDetailActivity.openByEm(this, toChatUsername);
		} else {
			openUser(toChatUsername);
		}
	}

	/** Sends the text typed. */
	public void onClickSend(View v) {
		String text = editText.getText().toString();
		// Whitespace-only input is ignored, but a non-blank text is sent untrimmed.
		if (TextUtils.isEmpty(text.trim())) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		if (chatType == CHATTYPE_GROUP) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.setReceipt(toChatUsername);
		message.addBody(new TextMessageBody(text));
		// Added before sending so it shows at once; the callbacks refresh again to show the final
		// send state.
		conversation.addMessage(message);
		editText.setText("");
		// The callbacks may arrive on an SDK thread, which refresh handles by posting to the UI
		// thread.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			public void onSuccess() {
				refresh();
			}

			public void onError(int code, String error) {
				refresh();
			}

			public void onProgress(int progress, String status) {
			}
		});
		refresh();
	}

	/** Shows the conversation's messages, all read, the last one in view; from any thread. */
	void refresh() {
		runOnUiThread(new Runnable() {
			public void run() {
				// Marks the conversation as read while it is on screen.
				conversation.resetUnsetMsgCount();
				adapter.refresh();
				// Scrolls to the last row; with 3 messages this selects position 2.
				listView.setSelection(adapter.getCount() - 1);
			}
		});
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		EMMessage message = (EMMessage) event.getData();
		// A group message's conversation is keyed by the group id, which is the message's
		// recipient; for a single chat it is the sender.
		String from = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
		if (toChatUsername.equals(from)) {
			refresh();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		VoiceUtils.activate(voiceUtils);
		// Pushing the screen onto the helper's list stops DemoHXSDKHelper from notifying new
		// messages while this chat is in front.
		refresh();
		((DemoHXSDKHelper) HXSDKHelper.getInstance()).pushActivity(this);
		EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });
	}

	@Override
	protected void onPause() {
		// Undoes onResume: events stop coming here, the helper's notifications resume, and
		// VoiceUtils.stopAll is called.
		EMChatManager.getInstance().unregisterEventListener(this);
		((DemoHXSDKHelper) HXSDKHelper.getInstance()).popActivity(this);
		voiceUtils.stopAll();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (activityInstance == this) {
			activityInstance = null;
		}
		super.onDestroy();
	}
}
