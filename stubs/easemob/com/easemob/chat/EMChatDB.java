package com.easemob.chat;

/** Stand-in for the hosted chat service's SDK: the local message store, kept by EMChatManager. */
public class EMChatDB {
	private static final EMChatDB instance = new EMChatDB();

	public static EMChatDB getInstance() {
		return instance;
	}

	public void updateMessageAck(String msgId, boolean acked) {
		EMMessage message = EMChatManager.getInstance().getMessage(msgId);
		if (message != null) {
			message.isAcked = acked;
		}
	}
}
