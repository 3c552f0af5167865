package com.easemob.cdyy.domain;

/**
 * A chat contact: the chat user name (the app's decimal user id, or one of the list's fixed entries
 * "item_new_friends" and "item_groups"), its nick, the initial it is listed under and its unread
 * count.
 */
public class User {
	private String username;
	private String nick;
	private String header;
	private String avatar;
	private int unreadMsgCount;

	public User() {
	}

	public User(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}
}
