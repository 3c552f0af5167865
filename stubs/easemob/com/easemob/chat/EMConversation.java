package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the hosted chat service's SDK: the messages one user has with another user or in a
 * group, in the order they were added. Unread are the received messages not yet marked read.
 */
public class EMConversation {
	private final String username;
	private final boolean group;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation(String username, boolean group) {
		this.username = username;
		this.group = group;
	}

	/** Adds the message unless one with its id is already here. */
	public synchronized void addMessage(EMMessage message) {
		if (getMessage(message.getMsgId()) == null) {
			messages.add(message);
		}
	}

	synchronized EMMessage getMessage(String msgId) {
		for (EMMessage message : messages) {
			if (message.getMsgId().equals(msgId)) {
				return message;
			}
		}
		return null;
	}

	synchronized void clear() {
		messages.clear();
	}

	/** The messages in the order they were added. */
	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	public synchronized int getMsgCount() {
		return messages.size();
	}

	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public synchronized int getUnreadMsgCount() {
		int count = 0;
		for (EMMessage message : messages) {
			if (message.direct == EMMessage.Direct.RECEIVE && message.unread) {
				count++;
			}
		}
		return count;
	}

	/** Marks every message read. */
	public synchronized void resetUnsetMsgCount() {
		for (EMMessage message : messages) {
			message.unread = false;
		}
	}

	public String getUserName() {
		return username;
	}

	public boolean isGroup() {
		return group;
	}
}
