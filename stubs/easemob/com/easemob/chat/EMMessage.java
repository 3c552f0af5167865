package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the hosted chat service's SDK: a chat message. Its id is unique on this device; a
 * delivered message is a copy with the same id, direction RECEIVE and unread.
 */
public class EMMessage {
	public enum Type {
		TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
	}

	public enum ChatType {
		Chat, GroupChat
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public enum Status {
		SUCCESS, FAIL, INPROGRESS
	}

	private static long lastId;

	public Direct direct;
	public Status status = Status.INPROGRESS;
	public boolean isAcked;
	private final Type type;
	private ChatType chatType = ChatType.Chat;
	private final String msgId;
	private final long msgTime;
	private String from;
	private String to;
	private MessageBody body;
	private final Map<String, String> attributes = new HashMap<String, String>();
	boolean unread;
	boolean listened;

	private EMMessage(Type type, Direct direct, String msgId, long msgTime) {
		this.type = type;
		this.direct = direct;
		this.msgId = msgId;
		this.msgTime = msgTime;
	}

	private static synchronized String nextId() {
		lastId = Math.max(lastId + 1, System.currentTimeMillis());
		return Long.toString(lastId);
	}

	/** A message from the logged-in user; set its receiver with setReceipt. */
	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(type, Direct.SEND, nextId(), System.currentTimeMillis());
		message.from = EMChatManager.getInstance().getCurrentUser();
		return message;
	}

	/** A received, unread message, e.g. a local note put into a conversation. */
	public static EMMessage createReceiveMessage(Type type) {
		EMMessage message = new EMMessage(type, Direct.RECEIVE, nextId(), System.currentTimeMillis());
		message.status = Status.SUCCESS;
		message.unread = true;
		return message;
	}

	/** The copy that lands in a receiver's conversation. */
	EMMessage copyForReceiver() {
		EMMessage copy = new EMMessage(type, Direct.RECEIVE, msgId, msgTime);
		copy.chatType = chatType;
		copy.from = from;
		copy.to = to;
		copy.body = body;
		copy.attributes.putAll(attributes);
		copy.unread = true;
		copy.status = !(body instanceof FileMessageBody)
				|| new File(((FileMessageBody) body).getLocalUrl()).exists() ? Status.SUCCESS : Status.FAIL;
		return copy;
	}

	public Type getType() {
		return type;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public String getMsgId() {
		return msgId;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	/** Sets the receiver: a user name, or a group id for a group chat. */
	public void setReceipt(String to) {
		this.to = to;
	}

	public MessageBody getBody() {
		return body;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public synchronized void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public synchronized String getStringAttribute(String key, String defaultValue) {
		String value = attributes.get(key);
		return value != null ? value : defaultValue;
	}

	public synchronized String getStringAttribute(String key) throws EaseMobException {
		String value = attributes.get(key);
		if (value == null) {
			throw new EaseMobException("attribute " + key + " not found");
		}
		return value;
	}

	public boolean isUnread() {
		return unread;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}

	public boolean isListened() {
		return listened;
	}
}
