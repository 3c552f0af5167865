package com.easemob;

/** Stand-in for the hosted chat service's SDK: receives the chat events it was registered for. */
public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
