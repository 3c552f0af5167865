package com.easemob.chat;

import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the hosted chat service's SDK: login of a chat user and the conversations of every
 * user of this device, kept in memory. A sent message is stored in the sender's conversation and
 * a copy in each receiver's (a user, or the other members of a group); when the receiver is logged
 * in here, registered EMEventListeners get it as EventNewMessage and an ordered broadcast
 * (getNewMessageBroadcastAction) is sent, at once or as soon as a listener is registered.
 */
public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private static final int ERROR = -1;

	private String currentUser;
	private boolean appInited;
	private final Map<String, Hashtable<String, EMConversation>> conversations = new HashMap<String, Hashtable<String, EMConversation>>();
	private final Map<String, List<EMMessage>> undelivered = new HashMap<String, List<EMMessage>>();
	private final Map<EMEventListener, List<EMNotifierEvent.Event>> eventListeners = new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
	private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<ConnectionListener>();

	public static EMChatManager getInstance() {
		return instance;
	}

	/** Logs the user in (any non-empty user name; there is no account server to check the password). */
	public void login(String username, String password, EMCallBack callback) {
		if (username == null || username.isEmpty()) {
			callback.onError(ERROR, "no user name");
			return;
		}
		synchronized (this) {
			currentUser = username;
			appInited = false;
		}
		callback.onSuccess();
		for (ConnectionListener listener : connectionListeners) {
			listener.onConnected();
		}
		deliverPending();
	}

	/** The app is ready for the login's contact and group events: those waiting are handed on, later ones at once. */
	public void setAppInited() {
		synchronized (this) {
			appInited = true;
		}
		EMContactManager.getInstance().deliverPending();
		EMGroupManager.getInstance().deliverPending();
	}

	synchronized boolean isAppInited() {
		return appInited;
	}

	public void logout(EMCallBack callback) {
		synchronized (this) {
			currentUser = null;
		}
		for (ConnectionListener listener : connectionListeners) {
			listener.onDisConnected("logout");
		}
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public synchronized String getCurrentUser() {
		return currentUser;
	}

	String requireUser() throws EaseMobException {
		String user = getCurrentUser();
		if (user == null) {
			throw new EaseMobException("not logged in");
		}
		return user;
	}

	public synchronized boolean isConnected() {
		return currentUser != null;
	}

	/** A listener added while a user is logged in is told onConnected at once. */
	public void addConnectionListener(ConnectionListener listener) {
		connectionListeners.add(listener);
		if (isConnected()) {
			listener.onConnected();
		}
	}

	public void removeConnectionListener(ConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		synchronized (this) {
			eventListeners.put(listener, Arrays.asList(events));
		}
		deliverPending();
	}

	public synchronized void unregisterEventListener(EMEventListener listener) {
		eventListeners.remove(listener);
	}

	/** The app comes to the front; nothing to do here. */
	public void activityResumed() {
	}

	private Hashtable<String, EMConversation> conversationsOf(String user) {
		Hashtable<String, EMConversation> table = conversations.get(user);
		if (table == null) {
			table = new Hashtable<String, EMConversation>();
			conversations.put(user, table);
		}
		return table;
	}

	private EMConversation conversation(String user, String name, boolean group) {
		Hashtable<String, EMConversation> table = conversationsOf(user);
		EMConversation conversation = table.get(name);
		if (conversation == null) {
			conversation = new EMConversation(name, group);
			table.put(name, conversation);
		}
		return conversation;
	}

	/** The logged-in user's conversation with a user or group, created when missing. */
	public EMConversation getConversation(String username) {
		return getConversation(username, getGroup(username) != null);
	}

	public synchronized EMConversation getConversation(String username, boolean isGroup) {
		return conversation(currentUser, username, isGroup);
	}

	/** A copy of the logged-in user's conversations by name. */
	public synchronized Hashtable<String, EMConversation> getAllConversations() {
		return new Hashtable<String, EMConversation>(conversationsOf(currentUser));
	}

	/** The conversations live in memory, so there is nothing to load. */
	public void loadAllConversations() {
	}

	public synchronized boolean deleteConversation(String username) {
		return conversationsOf(currentUser).remove(username) != null;
	}

	public synchronized boolean clearConversation(String username) {
		EMConversation conversation = conversationsOf(currentUser).get(username);
		if (conversation != null) {
			conversation.clear();
		}
		return conversation != null;
	}

	private EMMessage find(String user, String msgId) {
		for (EMConversation conversation : conversationsOf(user).values()) {
			EMMessage message = conversation.getMessage(msgId);
			if (message != null) {
				return message;
			}
		}
		return null;
	}

	public synchronized EMMessage getMessage(String msgId) {
		return find(currentUser, msgId);
	}

	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : conversationsOf(currentUser).values()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	/** Tells the sender that the logged-in user has read the message: the sender's copy is acked. */
	public synchronized void ackMessageRead(String from, String msgId) throws EaseMobException {
		requireUser();
		EMMessage sent = find(from, msgId);
		if (sent != null) {
			sent.isAcked = true;
		}
	}

	public void setMessageListened(EMMessage message) {
		message.listened = true;
	}

	/** Fetches the file of a file message again: here it is found or not on this device. */
	public void asyncFetchMessage(EMMessage message) {
		FileMessageBody body = (FileMessageBody) message.getBody();
		boolean found = new File(body.getLocalUrl()).exists();
		message.status = found ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
		if (body.downloadCallback != null) {
			if (found) {
				body.downloadCallback.onSuccess();
			} else {
				body.downloadCallback.onError(ERROR, "file not found: " + body.getLocalUrl());
			}
		}
	}

	public String getNewMessageBroadcastAction() {
		return "com.easemob.chat.newmsg";
	}

	public EMGroup fetchGroupFromServer(String groupId) throws EaseMobException {
		return EMGroupManager.getInstance().getGroupFromServer(groupId);
	}

	public void createOrUpdateLocalGroup(EMGroup group) {
		EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
	}

	/** The group held here or on the app's server, or null when there is none with the id. */
	public EMGroup getGroup(String groupId) {
		try {
			return EMGroupManager.getInstance().getGroupFromServer(groupId);
		} catch (EaseMobException e) {
			return null;
		}
	}

	public void acceptInvitation(String username) throws EaseMobException {
		EMContactManager.getInstance().acceptInvitation(username);
	}

	public void refuseInvitation(String username) throws EaseMobException {
		EMContactManager.getInstance().refuseInvitation(username);
	}

	private List<String> receivers(String from, EMMessage message) throws EaseMobException {
		String to = message.getTo();
		if (to == null || to.isEmpty()) {
			throw new EaseMobException("no receiver");
		}
		if (message.getChatType() == EMMessage.ChatType.GroupChat) {
			List<String> members = EMGroupManager.getInstance().getGroupFromServer(to).getMembers();
			if (!members.remove(from)) {
				throw new EaseMobException(from + " is not a member of group " + to);
			}
			return members;
		}
		if (EMContactManager.getInstance().isBlocked(to, from)) {
			throw new EaseMobException(to + " has blacklisted " + from);
		}
		return Collections.singletonList(to);
	}

	/**
	 * Sends the message from the logged-in user: sets its status, keeps it in the sender's
	 * conversation (commands excepted), delivers it and calls the callback.
	 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		List<String> receivers;
		try {
			String from = requireUser();
			message.setFrom(from);
			receivers = receivers(from, message);
		} catch (EaseMobException e) {
			message.status = EMMessage.Status.FAIL;
			if (callback != null) {
				callback.onError(ERROR, e.getMessage());
			}
			return;
		}
		message.status = EMMessage.Status.SUCCESS;
		boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
		boolean command = message.getBody() instanceof CmdMessageBody;
		synchronized (this) {
			if (!command) {
				conversation(message.getFrom(), message.getTo(), group).addMessage(message);
			}
			for (String receiver : receivers) {
				EMMessage copy = message.copyForReceiver();
				if (!command) {
					conversation(receiver, group ? message.getTo() : message.getFrom(), group).addMessage(copy);
				}
				List<EMMessage> list = undelivered.get(receiver);
				if (list == null) {
					list = new ArrayList<EMMessage>();
					undelivered.put(receiver, list);
				}
				list.add(copy);
			}
		}
		if (callback != null) {
			callback.onSuccess();
		}
		deliverPending();
	}

	/** Hands the logged-in user's new messages to the listeners once there is one for new messages. */
	private void deliverPending() {
		List<EMEventListener> listeners = new ArrayList<EMEventListener>();
		List<EMMessage> messages;
		synchronized (this) {
			for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : eventListeners.entrySet()) {
				if (entry.getValue().contains(EMNotifierEvent.Event.EventNewMessage)) {
					listeners.add(entry.getKey());
				}
			}
			if (currentUser == null || listeners.isEmpty()) {
				return;
			}
			messages = undelivered.remove(currentUser);
		}
		if (messages == null) {
			return;
		}
		Context context = HXSDKHelper.getInstance() != null ? HXSDKHelper.getInstance().getAppContext() : null;
		for (EMMessage message : messages) {
			EMNotifierEvent event = new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message);
			for (EMEventListener listener : listeners) {
				listener.onEvent(event);
			}
			if (context != null) {
				Intent intent = new Intent(getNewMessageBroadcastAction()).setPackage(context.getPackageName());
				intent.putExtra("msgid", message.getMsgId());
				intent.putExtra("from", message.getFrom());
				intent.putExtra("type", message.getType().ordinal());
				context.sendOrderedBroadcast(intent, null);
			}
		}
	}
}
