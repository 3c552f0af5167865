package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the hosted chat service's SDK: the contacts, contact invitations and blacklist of
 * every user of this device. A user is told of invitations and answers through the contact
 * listener when logged in here. Messages from a user on the receiver's blacklist are refused.
 */
public class EMContactManager {
	private static final EMContactManager instance = new EMContactManager();

	private final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();
	private final Map<String, Set<String>> blacklists = new HashMap<String, Set<String>>();
	/** Invited user, then inviter and reason. */
	private final Map<String, Map<String, String>> invitations = new HashMap<String, Map<String, String>>();
	private final Mailbox<EMContactListener> mailbox = new Mailbox<EMContactListener>();
	private EMContactListener listener;

	public static EMContactManager getInstance() {
		return instance;
	}

	private static Set<String> of(Map<String, Set<String>> map, String user) {
		Set<String> set = map.get(user);
		if (set == null) {
			set = new LinkedHashSet<String>();
			map.put(user, set);
		}
		return set;
	}

	public void setContactListener(EMContactListener listener) {
		synchronized (this) {
			this.listener = listener;
		}
		deliverPending();
	}

	void deliverPending() {
		EMContactListener current;
		synchronized (this) {
			current = listener;
		}
		mailbox.deliver(current == null ? Collections.<EMContactListener>emptyList() : Collections.singletonList(current));
	}

	/** Invites the user to become a contact of the logged-in user. */
	public void addContact(String username, final String reason) throws EaseMobException {
		final String me = EMChatManager.getInstance().requireUser();
		synchronized (this) {
			if (username == null || username.isEmpty() || username.equals(me) || of(contacts, me).contains(username)) {
				throw new EaseMobException("can't invite " + username);
			}
			Map<String, String> received = invitations.get(username);
			if (received == null) {
				received = new HashMap<String, String>();
				invitations.put(username, received);
			}
			received.put(me, reason);
		}
		mailbox.post(username, listener -> listener.onContactInvited(me, reason));
		deliverPending();
	}

	private synchronized void takeInvitation(String me, String inviter) throws EaseMobException {
		Map<String, String> received = invitations.get(me);
		if (received == null || !received.containsKey(inviter)) {
			throw new EaseMobException("no invitation from " + inviter);
		}
		received.remove(inviter);
	}

	void acceptInvitation(final String inviter) throws EaseMobException {
		final String me = EMChatManager.getInstance().requireUser();
		takeInvitation(me, inviter);
		synchronized (this) {
			of(contacts, me).add(inviter);
			of(contacts, inviter).add(me);
		}
		mailbox.post(me, listener -> listener.onContactAdded(Collections.singletonList(inviter)));
		mailbox.post(inviter, listener -> listener.onContactAgreed(me));
		mailbox.post(inviter, listener -> listener.onContactAdded(Collections.singletonList(me)));
		deliverPending();
	}

	void refuseInvitation(String inviter) throws EaseMobException {
		final String me = EMChatManager.getInstance().requireUser();
		takeInvitation(me, inviter);
		mailbox.post(inviter, listener -> listener.onContactRefused(me));
		deliverPending();
	}

	/** Ends the contact both ways; the other user is told. */
	public void deleteContact(String username) throws EaseMobException {
		final String me = EMChatManager.getInstance().requireUser();
		synchronized (this) {
			if (!of(contacts, me).remove(username)) {
				throw new EaseMobException(username + " is not a contact");
			}
			of(contacts, username).remove(me);
		}
		mailbox.post(username, listener -> listener.onContactDeleted(Collections.singletonList(me)));
		deliverPending();
	}

	public synchronized List<String> getContactUserNames() throws EaseMobException {
		return new ArrayList<String>(of(contacts, EMChatManager.getInstance().requireUser()));
	}

	/** Refuses the user's messages to the logged-in user. */
	public void addUserToBlackList(String username, boolean both) throws EaseMobException {
		// The both flag is ignored in this stub, so only the named user's messages to the
		// logged-in user are refused; in the chat SDK, true also stops the logged-in user's
		// messages to that user.
		String me = EMChatManager.getInstance().requireUser();
		synchronized (this) {
			of(blacklists, me).add(username);
		}
	}

	public void deleteUserFromBlackList(String username) throws EaseMobException {
		String me = EMChatManager.getInstance().requireUser();
		synchronized (this) {
			if (!of(blacklists, me).remove(username)) {
				throw new EaseMobException(username + " is not in the blacklist");
			}
		}
	}

	public synchronized List<String> getBlackListUsernames() throws EaseMobException {
		return new ArrayList<String>(of(blacklists, EMChatManager.getInstance().requireUser()));
	}

	/** Replaces the logged-in user's blacklist. */
	public void saveBlackList(List<String> usernames) {
		String me = EMChatManager.getInstance().getCurrentUser();
		if (me != null) {
			synchronized (this) {
				Set<String> list = of(blacklists, me);
				list.clear();
				list.addAll(usernames);
			}
		}
	}

	synchronized boolean isBlocked(String owner, String username) {
		return of(blacklists, owner).contains(username);
	}
}
