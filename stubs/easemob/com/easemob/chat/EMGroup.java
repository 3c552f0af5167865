package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the hosted chat service's SDK: a chat group (id, name, owner, members). Changed only
 * through EMGroupManager. A members-only group is joined by application to its owner.
 */
public class EMGroup {
	private final String groupId;
	String groupName;
	private final String owner;
	private final boolean membersOnly;
	final boolean allowInvites;
	final List<String> members = new CopyOnWriteArrayList<String>();
	final List<String> blocked = new CopyOnWriteArrayList<String>();
	final Set<String> applicants = new CopyOnWriteArraySet<String>();

	EMGroup(String groupId, String groupName, String owner, boolean membersOnly, boolean allowInvites) {
		this.groupId = groupId;
		this.groupName = groupName;
		this.owner = owner;
		this.membersOnly = membersOnly;
		this.allowInvites = allowInvites;
		members.add(owner);
	}

	public String getGroupId() {
		return groupId;
	}

	/** The group id: a group's conversation is named by it. */
	public String getUsername() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getOwner() {
		return owner;
	}

	public boolean isMembersOnly() {
		return membersOnly;
	}

	public List<String> getMembers() {
		return new ArrayList<String>(members);
	}
}
