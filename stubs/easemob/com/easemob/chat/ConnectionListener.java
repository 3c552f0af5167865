package com.easemob.chat;

/** Stand-in for the hosted chat service's SDK: told when the chat user logs in (connected) or out. */
public interface ConnectionListener {
	void onConnected();

	void onConnecting(String message);

	void onDisConnected(String errorCode);

	void onReConnected();

	void onReConnecting();
}
