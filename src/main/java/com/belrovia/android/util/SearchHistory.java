package com.belrovia.android.util;

import com.belrovia.android.BaseApplication;
import com.belrovia.android.entity.History;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The trip searches a user typed, one entry per text, kept on the device in
 * searchhistory_<userId>.json.
 */
public final class SearchHistory {
	private static SearchHistory instance = null;

	public static synchronized SearchHistory getInstance() {
		if (instance == null) {
			instance = new SearchHistory();
		}
		return instance;
	}

	private static String fileName(int userId) {
		return "searchhistory_" + userId + ".json";
	}

	/**
	 * The saved entries of the user, in file order; empty when there are none.
	 */
	public List getHistory(int userId) {
		List<History> list = new ArrayList<History>();
		try {
			JSONArray array = new JSONArray(new String(FileStore.readFile(BaseApplication.getInstance(), fileName(userId))));
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				list.add(new History(item.optString("content"), item.optLong("timestamp")));
			}
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * Newest first.
	 */
	public List sortHistory(List history) {
		Collections.sort((List<History>) history, new Comparator<History>() {
			@Override
			public int compare(History a, History b) {
				return a.timestamp < b.timestamp ? 1 : (a.timestamp > b.timestamp ? -1 : 0);
			}
		});
		return history;
	}

	/**
	 * A text searched before keeps one entry, with the newer time.
	 */
	public static synchronized void addHistory(int userId, History h) {
		List<History> list = getInstance().getHistory(userId);
		list.remove(h);
		list.add(h);
		save(userId, list);
	}

	public static synchronized void clearHistory(int userId) {
		save(userId, new ArrayList<History>());
	}

	private static void save(int userId, List<History> list) {
		JSONArray array = new JSONArray();
		try {
			for (History h : list) {
				array.put(new JSONObject().put("content", h.content).put("timestamp", h.timestamp));
			}
		} catch (Exception e) {
		}
		FileStore.saveFile(BaseApplication.getInstance(), fileName(userId), array.toString().getBytes());
	}
}
