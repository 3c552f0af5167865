package com.easemob.chat;

import java.util.List;

/** Stand-in for the hosted chat service's SDK: told of changes to the logged-in user's contacts. */
public interface EMContactListener {
	void onContactAdded(List<String> usernames);

	void onContactDeleted(List<String> usernames);

	void onContactInvited(String username, String reason);

	void onContactAgreed(String username);

	void onContactRefused(String username);
}
