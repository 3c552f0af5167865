package com.easemob.chat;

import com.easemob.EMGroupChangeListener;
import com.easemob.exceptions.EaseMobException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the hosted chat service's SDK: the chat groups of every user of this device, and the
 * group operations of the logged-in user. Owner-only operations and unknown groups throw
 * EaseMobException. The users a change concerns are told through their EMGroupChangeListeners when
 * they are logged in here. A group that the app's server made (its em id) and that is not held here
 * is taken from that server (the address setting "ichehi.server", action GroupInfo) with its owner
 * and members; only a chat group of the server (type 1) is members-only.
 */
public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();

	private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
	private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<EMGroupChangeListener>();
	private final Mailbox<EMGroupChangeListener> mailbox = new Mailbox<EMGroupChangeListener>();
	private long lastId;

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void addGroupChangeListener(EMGroupChangeListener listener) {
		listeners.add(listener);
		deliverPending();
	}

	public void removeGroupChangeListener(EMGroupChangeListener listener) {
		listeners.remove(listener);
	}

	void deliverPending() {
		mailbox.deliver(listeners);
	}

	/** Creates a members-only group owned by the logged-in user, with the given members. */
	public EMGroup createPrivateGroup(String groupName, String[] members, boolean allowInvites) throws EaseMobException {
		String me = EMChatManager.getInstance().requireUser();
		EMGroup group;
		synchronized (this) {
			lastId = Math.max(lastId + 1, System.currentTimeMillis());
			group = new EMGroup(Long.toString(lastId), groupName, me, true, allowInvites);
			groups.put(group.getGroupId(), group);
		}
		addUsersToGroup(group.getGroupId(), members);
		return group;
	}

	/** Stores the group, replacing a group with its id. */
	public synchronized void createOrUpdateLocalGroup(EMGroup group) {
		groups.put(group.getGroupId(), group);
	}

	synchronized EMGroup getGroup(String groupId) {
		return groups.get(groupId);
	}

	public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
		EMGroup group = getGroup(groupId);
		if (group == null) {
			group = fromAppServer(groupId);
			synchronized (this) {
				groups.putIfAbsent(groupId, group);
				group = groups.get(groupId);
			}
		}
		return group;
	}

	/** The group with this em id as the app's server holds it. */
	private static EMGroup fromAppServer(String groupId) throws EaseMobException {
		String server = System.getProperty("ichehi.server");
		JSONObject g = null;
		if (server != null && groupId != null) {
			try (InputStream in = new URL(server + "/api/GroupInfo?isEMGroup=1&groupid=" + URLEncoder.encode(groupId, "UTF-8")).openStream()) {
				JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				g = reply.optInt("retcode", 1) == 0 ? reply.optJSONObject("result") : null;
			} catch (Exception e) {
				throw new EaseMobException("group " + groupId + " not found: " + e);
			}
		}
		if (g == null) {
			throw new EaseMobException("group " + groupId + " not found");
		}
		EMGroup group = new EMGroup(groupId, g.optString("n"), g.optString("o"), g.optInt("s") == 1, true);
		JSONArray members = g.optJSONArray("members");
		for (int i = 0; members != null && i < members.length(); i++) {
			if (!group.members.contains(members.optString(i))) {
				group.members.add(members.optString(i));
			}
		}
		return group;
	}

	private EMGroup ownGroup(String groupId) throws EaseMobException {
		EMGroup group = getGroupFromServer(groupId);
		if (!group.getOwner().equals(EMChatManager.getInstance().requireUser())) {
			throw new EaseMobException("only the owner may change group " + groupId);
		}
		return group;
	}

	/** The groups the logged-in user is a member of. */
	public synchronized List<EMGroup> getAllGroups() {
		String me = EMChatManager.getInstance().getCurrentUser();
		List<EMGroup> list = new ArrayList<EMGroup>();
		for (EMGroup group : groups.values()) {
			if (group.members.contains(me)) {
				list.add(group);
			}
		}
		return list;
	}

	/** The groups live in memory, so there is nothing to load. */
	public void loadAllGroups() {
	}

	/** The owner adds the users; each is told as invited by the owner. */
	public void addUsersToGroup(String groupId, String[] users) throws EaseMobException {
		final EMGroup group = ownGroup(groupId);
		synchronized (this) {
			for (String user : users) {
				if (!group.members.contains(user)) {
					group.members.add(user);
					group.blocked.remove(user);
					mailbox.post(user, listener -> listener.onInvitationReceived(group.getGroupId(), group.groupName, group.getOwner(), null));
				}
			}
		}
		deliverPending();
	}

	/** A member invites the users (only the owner, unless the group allows invites); they join at once. */
	public void inviteUser(String groupId, String[] users, final String reason) throws EaseMobException {
		final EMGroup group = getGroupFromServer(groupId);
		final String me = EMChatManager.getInstance().requireUser();
		if (!group.members.contains(me) || !(group.allowInvites || me.equals(group.getOwner()))) {
			throw new EaseMobException(me + " may not invite to group " + groupId);
		}
		for (String user : users) {
			if (group.blocked.contains(user)) {
				throw new EaseMobException(user + " is blocked in group " + groupId);
			}
		}
		synchronized (this) {
			for (final String user : users) {
				if (!group.members.contains(user)) {
					group.members.add(user);
					mailbox.post(user, listener -> listener.onInvitationReceived(group.getGroupId(), group.groupName, me, reason));
					mailbox.post(me, listener -> listener.onInvitationAccpted(group.getGroupId(), user, reason));
				}
			}
		}
		deliverPending();
	}

	public void removeUserFromGroup(String groupId, String user) throws EaseMobException {
		final EMGroup group = ownGroup(groupId);
		if (user.equals(group.getOwner()) || !group.members.remove(user)) {
			throw new EaseMobException(user + " can't be removed from group " + groupId);
		}
		mailbox.post(user, listener -> listener.onUserRemoved(group.getGroupId(), group.groupName));
		deliverPending();
	}

	/** The logged-in user leaves the group; its owner can only dissolve it. */
	public void exitFromGroup(String groupId) throws EaseMobException {
		EMGroup group = getGroupFromServer(groupId);
		String me = EMChatManager.getInstance().requireUser();
		if (me.equals(group.getOwner()) || !group.members.remove(me)) {
			throw new EaseMobException(me + " can't leave group " + groupId);
		}
	}

	/** The owner dissolves the group: its members are told, the owner's conversation goes. */
	public void exitAndDeleteGroup(String groupId) throws EaseMobException {
		final EMGroup group = ownGroup(groupId);
		synchronized (this) {
			groups.remove(groupId);
			for (String member : group.members) {
				if (!member.equals(group.getOwner())) {
					mailbox.post(member, listener -> listener.onGroupDestroy(group.getGroupId(), group.groupName));
				}
			}
		}
		EMChatManager.getInstance().deleteConversation(groupId);
		deliverPending();
	}

	/** Joins a group that is not members-only. */
	public void joinGroup(String groupId) throws EaseMobException {
		EMGroup group = getGroupFromServer(groupId);
		String me = EMChatManager.getInstance().requireUser();
		if (group.isMembersOnly() || group.blocked.contains(me)) {
			throw new EaseMobException(me + " can't join group " + groupId);
		}
		if (!group.members.contains(me)) {
			group.members.add(me);
		}
	}

	/** Asks the owner of the group to let the logged-in user in. */
	public void applyJoinToGroup(String groupId, final String reason) throws EaseMobException {
		final EMGroup group = getGroupFromServer(groupId);
		final String me = EMChatManager.getInstance().requireUser();
		if (group.blocked.contains(me) || group.members.contains(me)) {
			throw new EaseMobException(me + " can't apply to group " + groupId);
		}
		group.applicants.add(me);
		mailbox.post(group.getOwner(), listener -> listener.onApplicationReceived(group.getGroupId(), group.groupName, me, reason));
		deliverPending();
	}

	/** The owner lets an applicant in. */
	public void acceptApplication(String applicant, String groupId) throws EaseMobException {
		final EMGroup group = ownGroup(groupId);
		if (!group.applicants.remove(applicant)) {
			throw new EaseMobException(applicant + " has not applied to group " + groupId);
		}
		group.members.add(applicant);
		mailbox.post(applicant, listener -> listener.onApplicationAccept(group.getGroupId(), group.groupName, group.getOwner()));
		deliverPending();
	}

	/** The owner removes the user and keeps them out. */
	public void blockUser(String groupId, String user) throws EaseMobException {
		final EMGroup group = ownGroup(groupId);
		if (user == null || user.equals(group.getOwner())) {
			throw new EaseMobException(user + " can't be blocked in group " + groupId);
		}
		if (!group.blocked.contains(user)) {
			group.blocked.add(user);
		}
		if (group.members.remove(user)) {
			mailbox.post(user, listener -> listener.onUserRemoved(group.getGroupId(), group.groupName));
			deliverPending();
		}
	}

	public void unblockUser(String groupId, String user) throws EaseMobException {
		if (!ownGroup(groupId).blocked.remove(user)) {
			throw new EaseMobException(user + " is not blocked in group " + groupId);
		}
	}

	public List<String> getBlockedUsers(String groupId) throws EaseMobException {
		return new ArrayList<String>(ownGroup(groupId).blocked);
	}

	public void changeGroupName(String groupId, String groupName) throws EaseMobException {
		ownGroup(groupId).groupName = groupName;
	}
}
