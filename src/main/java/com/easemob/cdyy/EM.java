package com.easemob.cdyy;

import com.belrovia.android.BaseActivity;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.ExtraKeys;
import com.easemob.EMCallBack;
import com.easemob.cdyy.activity.ChatHistoryActivity;
import com.easemob.cdyy.db.UserDao;
import com.easemob.cdyy.domain.User;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's chat wrapper: sets up the chat SDK, logs the app user in (chat user name = the decimal
 * user id) and out, and keeps the contact list of the logged-in chat user.
 */
public class EM {
	private static final EM instance = new EM();

	private Map<String, User> contactList;
	private boolean loginError = false;
	private String nick;

	public static EM i() {
		return instance;
	}

	public static EM getInstance() {
		return instance;
	}

	public void init() {
		new DemoHXSDKHelper().onInit(BaseApplication.getInstance());
	}

	public boolean isLogined() {
		return EMChatManager.getInstance().isConnected();
	}

	public boolean loginError() {
		return loginError;
	}

	/**
	 * Logs in to chat; the result is posted to the app as MSG_EM_CONN_STATUS (arg1 0 on success, else the error
	 * code with its message).
	 */
	public void login(long userId, String password, String nick) {
		this.nick = nick;
		EMChatManager.getInstance().login(Long.toString(userId), password, new EMCallBack() {
			@Override
			public void onSuccess() {
				loginError = false;
				contactList = null;
				EMGroupManager.getInstance().loadAllGroups();
				EMChatManager.getInstance().loadAllConversations();
				BaseApplication.getInstance().sendMessageWithArg(BaseActivity.MSG_EM_CONN_STATUS, 0, null);
				ChatHistoryActivity.showErrorTips(false);
			}

			@Override
			public void onError(int code, String message) {
				loginError = true;
				BaseApplication.getInstance().sendMessageWithArg(BaseActivity.MSG_EM_CONN_STATUS, code, message);
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	public void logout(EMCallBack callback) {
		contactList = null;
		loginError = false;
		EMChatManager.getInstance().logout(callback);
	}

	public String getUserName() {
		return EMChatManager.getInstance().getCurrentUser();
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	/** The contacts by user name, read from the app's database the first time after login. */
	public synchronized Map<String, User> getContactList() {
		if (contactList == null) {
			if (!isLogined()) {
				return new HashMap<String, User>();
			}
			contactList = new UserDao(BaseApplication.getInstance()).getContactList();
		}
		return contactList;
	}

	public synchronized void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	public boolean isFriend(String username) {
		return getContactList().containsKey(username);
	}

	public boolean isBlack(String username) {
		try {
			return EMContactManager.getInstance().getBlackListUsernames().contains(username);
		} catch (Exception e) {
			return false;
		}
	}

	/** Sends a text to a user or group, with a text colour and a command (ExtraKeys EMC_*) as attributes. */
	public void sendExtMsg(String to, boolean isGroup, String text, String color, String cmd, String param1, String param2) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		if (isGroup) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.setReceipt(to);
		message.addBody(new TextMessageBody(text));
		message.setAttribute(ExtraKeys.textColorKey, color);
		message.setAttribute(ExtraKeys.commandParamKey, cmd);
		message.setAttribute(ExtraKeys.commandParam1Key, param1);
		message.setAttribute(ExtraKeys.commandParam2Key, param2);
		EMChatManager.getInstance().sendMessage(message, null);
	}

	/** Puts a local text from one user to another into a group conversation, without sending it. */
	public void instMsgTxt(String conversation, String from, String to, String text) {
		EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		message.setChatType(EMMessage.ChatType.GroupChat);
		message.setFrom(from);
		message.setReceipt(to);
		message.addBody(new TextMessageBody(text));
		EMChatManager.getInstance().getConversation(conversation, true).addMessage(message);
	}
}
