package com.belrovia.android.util;

import android.text.TextUtils;

import com.belrovia.android.BaseApplication;
import com.belrovia.android.ExtraKeys;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.TripDetailResponse;
import com.belrovia.android.api.TripLocation;
import com.belrovia.android.api.TripMember;
import com.belrovia.android.api.TripMemberListResult;
import com.belrovia.android.api.TripMessageResult;
import com.belrovia.android.api.TripNoticeResult;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Groups (fleets, clubs, chat groups) known to the app, by id and by chat group id; saved to
 * groupcache.json. Also holds the current fleet: its id, its members' positions and the followed
 * member.
 */
public final class GroupCache {
	private static final String FILE_NAME = "groupcache.json";
	private static GroupCache instance = null;

	private final Map<Long, TripMember> groups = new HashMap<Long, TripMember>();
	private final Map<Long, List> fleetRecords = new HashMap<Long, List>();
	private long currentGroupId = 0;
	private long focusedUserId = 0;
	private List<TripLocation> fleetUsers = null;
	private String lastTime = null;

	public static synchronized GroupCache getInstance() {
		if (instance == null) {
			instance = new GroupCache();
			instance.load();
		}
		return instance;
	}

	private void load() {
		try {
			byte[] bytes = FileStore.readFile(BaseApplication.getInstance(), FILE_NAME);
			JSONArray array = new JSONArray(new String(bytes));
			for (int i = 0; i < array.length(); i++) {
				TripMember member = ApiClient.getInstance().parseTrip(array.optJSONObject(i));
				if (member != null) {
					groups.put(member.id, member);
				}
			}
		} catch (Exception e) {
		}
	}

	public synchronized void saveGroups() {
		JSONArray array = new JSONArray();
		for (TripMember member : groups.values()) {
			array.put(ApiClient.tripToJson(member));
		}
		FileStore.saveFile(BaseApplication.getInstance(), FILE_NAME, array.toString().getBytes());
	}

	public void commit() {
		saveGroups();
	}

	public static void put(TripMember member) {
		if (member != null && ExtraKeys.isPositive(member.id)) {
			GroupCache cache = getInstance();
			synchronized (cache) {
				cache.groups.put(member.id, member);
			}
		}
	}

	public static void cacheGroup(TripMember member) {
		put(member);
	}

	public static void cacheGroups(List members) {
		if (members != null) {
			for (Object item : members) {
				if (item instanceof TripMember) {
					put((TripMember) item);
				}
			}
		}
	}

	/**
	 * A group whose reply carried no id of its own is cached under the given one.
	 */
	public static void cacheGroupWithId(long id, TripMember member) {
		if (member != null) {
			if (!ExtraKeys.isPositive(member.id)) {
				member.id = id;
			}
			put(member);
		}
	}

	public static void saveGroupList(List members) {
		cacheGroups(members);
		getInstance().commit();
	}

	public static TripMember getGroupById(long id) {
		GroupCache cache = getInstance();
		synchronized (cache) {
			return cache.groups.get(id);
		}
	}

	public static TripMember getGroupByEmId(String emGroupId) {
		if (TextUtils.isEmpty(emGroupId)) {
			return null;
		}
		GroupCache cache = getInstance();
		synchronized (cache) {
			for (TripMember member : cache.groups.values()) {
				if (emGroupId.equals(member.emGroupId)) {
					return member;
				}
			}
		}
		return null;
	}

	/**
	 * Asks the server for the group again; the reply is cached by its listener.
	 */
	public static void refreshByEmId(String emGroupId) {
		if (!TextUtils.isEmpty(emGroupId)) {
			ApiClient.getInstance().loadGroupInfo(emGroupId, true);
		}
	}

	public static void removeGroup(String emGroupId) {
		TripMember member = getGroupByEmId(emGroupId);
		if (member != null) {
			GroupCache cache = getInstance();
			synchronized (cache) {
				cache.groups.remove(member.id);
			}
			cache.commit();
		}
	}

	/**
	 * Ids of a group list saved by saveIdList, saveToFile or saveGroupList.
	 */
	public static List readGroupIds(String fileName) {
		return IdListLoader.readIdList(fileName);
	}

	public List loadIdList(String fileName) {
		return readGroupIds(fileName);
	}

	/**
	 * Caches the groups of the list and writes their ids to the file, comma separated.
	 */
	public void saveGroupList(TripNoticeResult result, String fileName) {
		saveIds(result.groups, fileName);
	}

	public void saveToFile(TripNoticeResult result, String fileName) {
		saveIds(result.groups, fileName);
	}

	public void saveToFile(TripMessageResult result, String fileName) {
		saveIds(result.ids, fileName);
	}

	public void saveIdList(TripMessageResult result, String fileName) {
		saveIds(result.ids, fileName);
	}

	private void saveIds(List items, String fileName) {
		StringBuilder ids = new StringBuilder();
		if (items != null) {
			for (Object item : items) {
				long id = 0;
				if (item instanceof TripMember) {
					put((TripMember) item);
					id = ((TripMember) item).id;
				} else if (item instanceof Number) {
					id = ((Number) item).longValue();
				}
				if (ExtraKeys.isPositive(id)) {
					ids.append(id).append(',');
				}
			}
		}
		FileStore.saveFile(BaseApplication.getInstance(), fileName, ids.toString().getBytes());
		commit();
	}

	/**
	 * Keeps the member list of a fleet, keyed by its group id.
	 */
	public synchronized void setFleetRecord(TripDetailResponse record) {
		if (record != null) {
			fleetRecords.put(record.tripId, record.members);
		}
	}

	public synchronized List getFleetMembers(long groupId) {
		return fleetRecords.get(groupId);
	}

	public long getCurrentGroupId() {
		return currentGroupId;
	}

	/**
	 * Another group drops the positions loaded for the previous one.
	 */
	public synchronized void setCurrentGroupId(long groupId) {
		if (groupId != currentGroupId) {
			fleetUsers = null;
			lastTime = null;
		}
		currentGroupId = groupId;
	}

	public TripMember getCurrentGroup() {
		return getGroupById(currentGroupId);
	}

	public void setCurrentGroup(TripMember group) {
		if (group != null) {
			put(group);
			setCurrentGroupId(group.id);
		} else {
			setCurrentGroupId(0);
		}
	}

	/**
	 * The chat group id of the current group, or null.
	 */
	public String getCurrentGroupKey() {
		TripMember group = getCurrentGroup();
		return group == null ? null : group.emGroupId;
	}

	/**
	 * The member the fleet map follows.
	 */
	public void persistGroupId(long userId) {
		focusedUserId = userId;
	}

	public void focusCar(long userId) {
		focusedUserId = userId;
	}

	/**
	 * True while the map follows the signed-in user (or nobody in particular).
	 */
	public boolean isSameAccount() {
		return !ExtraKeys.isPositive(focusedUserId) || BaseApplication.isCurrentUser(focusedUserId);
	}

	public synchronized List<TripLocation> getFleetUsers() {
		return fleetUsers;
	}

	public synchronized int getFleetUserCount() {
		return fleetUsers == null ? 0 : fleetUsers.size();
	}

	public synchronized TripLocation getFleetUser(long userId) {
		if (fleetUsers != null) {
			for (TripLocation location : fleetUsers) {
				if (location.userId == userId) {
					return location;
				}
			}
		}
		return null;
	}

	public synchronized void removeFleetUser(String userId) {
		if (fleetUsers != null) {
			long id = AppUtils.toLong(userId);
			Iterator<TripLocation> it = fleetUsers.iterator();
			while (it.hasNext()) {
				if (it.next().userId == id) {
					it.remove();
				}
			}
		}
	}

	/**
	 * Asks for the members' positions of the group: all of them when full, else those changed
	 * since the last answer; with the followed member's track when withTrack.
	 */
	public void syncFleetUsers(long groupId, boolean full, boolean withTrack) {
		if (!ExtraKeys.isPositive(groupId)) {
			return;
		}
		long trackUserId = 0;
		String trackToken = null;
		if (withTrack) {
			trackUserId = TrackManager.getInstance().getTripId();
			trackToken = TrackManager.getInstance().getTripName();
		}
		ApiClient.getInstance().loadFleetUsers(full ? "FleetInit" : "FleetSync", groupId,
				full ? null : lastTime, trackUserId, trackToken);
	}

	/**
	 * Merges the positions of the answer into the current fleet (one entry per member) and returns
	 * the whole list.
	 */
	public synchronized List<TripLocation> updateFleetUsers(TripMemberListResult result) {
		if (fleetUsers == null) {
			fleetUsers = new ArrayList<TripLocation>();
		}
		if (result.points != null) {
			for (TripLocation location : result.points) {
				for (int i = fleetUsers.size() - 1; i >= 0; i--) {
					if (fleetUsers.get(i).userId == location.userId) {
						fleetUsers.remove(i);
					}
				}
				fleetUsers.add(location);
			}
		}
		if (!TextUtils.isEmpty(result.lastTime)) {
			lastTime = result.lastTime;
		}
		return fleetUsers;
	}
}
