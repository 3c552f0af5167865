package com.easemob.chat;

import java.util.Map;

/**
 * Stand-in for the hosted chat service's SDK: a command message (action and optional parameters).
 * Commands are delivered to the event listeners but kept in no conversation.
 */
public class CmdMessageBody extends MessageBody {
	public String action;
	public Map<String, String> params;

	public CmdMessageBody(String action) {
		this.action = action;
	}
}
