package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the hosted chat service's SDK: listener calls meant for a user, kept
 * until that user is logged in on this device, the app is ready for events (EMChatManager.setAppInited)
 * and a listener is there to hear them.
 */
final class Mailbox<L> {
	interface Event<L> {
		void fire(L listener);
	}

	private final Map<String, List<Event<L>>> events = new HashMap<String, List<Event<L>>>();

	synchronized void post(String user, Event<L> event) {
		List<Event<L>> list = events.get(user);
		if (list == null) {
			list = new ArrayList<Event<L>>();
			events.put(user, list);
		}
		list.add(event);
	}

	/** Hands the logged-in user's events to the listeners, if there are any and the app is ready. */
	void deliver(List<L> listeners) {
		String user = EMChatManager.getInstance().getCurrentUser();
		boolean ready = EMChatManager.getInstance().isAppInited();
		List<Event<L>> due;
		synchronized (this) {
			if (user == null || !ready || listeners.isEmpty()) {
				return;
			}
			due = events.remove(user);
		}
		if (due != null) {
			for (Event<L> event : due) {
				for (L listener : listeners) {
					event.fire(listener);
				}
			}
		}
	}
}
