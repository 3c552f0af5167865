package com.belrovia.android.util;

import com.belrovia.android.api.TripUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The signed-in user's friends, as the last friend list reply gave them.
 */
public final class FriendCache {
	private static FriendCache instance = null;
	private final List<TripUser> friends = new ArrayList<TripUser>();
	private final Random random = new Random();

	public static synchronized FriendCache getInstance() {
		if (instance == null) {
			instance = new FriendCache();
		}
		return instance;
	}

	/**
	 * Creates the cache ahead of the lookups.
	 */
	public static void warmUp() {
		getInstance();
	}

	public synchronized void setFriends(List list) {
		friends.clear();
		if (list != null) {
			for (Object item : list) {
				if (item instanceof TripUser) {
					friends.add((TripUser) item);
				}
			}
		}
	}

	/**
	 * A copy of the list.
	 */
	public synchronized List<TripUser> getFriends() {
		return new ArrayList<TripUser>(friends);
	}

	public synchronized int getFriendCount() {
		return friends.size();
	}

	public synchronized void clear() {
		friends.clear();
	}

	public synchronized TripUser findFriendById(long userId) {
		for (TripUser friend : friends) {
			if (friend.userId == userId) {
				return friend;
			}
		}
		return null;
	}

	/**
	 * Replaces the cached entry of that friend; users who are no friends are not added.
	 */
	public synchronized void updateFriend(TripUser user) {
		if (user != null) {
			for (int i = 0; i < friends.size(); i++) {
				if (friends.get(i).userId == user.userId) {
					friends.set(i, user);
				}
			}
		}
	}

	/**
	 * Null when there are no friends.
	 */
	public synchronized TripUser getRandomFriend() {
		return friends.isEmpty() ? null : friends.get(random.nextInt(friends.size()));
	}
}
