package com.easemob.applib.controller;

import android.content.Context;

import com.easemob.EMValueCallBack;
import com.easemob.applib.model.HXNotifier;
import com.easemob.applib.model.HXSDKModel;
import com.easemob.chat.ConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

import java.util.List;

/**
 * Stand-in for the chat SDK's app helper: the one instance (the last one made; the app subclasses
 * it), its context, settings model and notifier, and the fetching of the logged-in user's groups,
 * contacts and blacklist with the flags telling whether each has been synced since login. The
 * "server" is the chat stand-in on this device, so a fetch answers before it returns.
 */
public class HXSDKHelper {
	private static HXSDKHelper instance;
	private Context appContext;
	private HXSDKModel model;
	private HXNotifier notifier;
	private boolean groupsSynced;
	private boolean contactsSynced;
	private boolean blackListSynced;

	public HXSDKHelper() {
		instance = this;
	}

	public static HXSDKHelper getInstance() {
		return instance;
	}

	/** Sets up the helper with the app's context; a disconnect (logout) clears the synced flags. */
	public synchronized void onInit(Context context) {
		appContext = context.getApplicationContext();
		model = new HXSDKModel(appContext);
		notifier = new HXNotifier(appContext);
		EMChatManager.getInstance().addConnectionListener(new ConnectionListener() {
			public void onConnected() {
			}

			public void onConnecting(String message) {
			}

			public void onDisConnected(String errorCode) {
				synchronized (HXSDKHelper.this) {
					groupsSynced = contactsSynced = blackListSynced = false;
				}
			}

			public void onReConnected() {
			}

			public void onReConnecting() {
			}
		});
	}

	public synchronized Context getAppContext() {
		return appContext;
	}

	public synchronized HXSDKModel getModel() {
		return model;
	}

	public synchronized HXNotifier getNotifier() {
		return notifier;
	}

	public void asyncFetchGroupsFromServer(EMValueCallBack<List<EMGroup>> callback) {
		if (!EMChatManager.getInstance().isConnected()) {
			callback.onError(-1, "not logged in");
			return;
		}
		synchronized (this) {
			groupsSynced = true;
		}
		callback.onSuccess(EMGroupManager.getInstance().getAllGroups());
	}

	public void asyncFetchContactsFromServer(EMValueCallBack<List<String>> callback) {
		List<String> usernames;
		try {
			usernames = EMContactManager.getInstance().getContactUserNames();
		} catch (EaseMobException e) {
			callback.onError(-1, e.getMessage());
			return;
		}
		callback.onSuccess(usernames);
	}

	public void asyncFetchBlackListFromServer(EMValueCallBack<List<String>> callback) {
		List<String> usernames;
		try {
			usernames = EMContactManager.getInstance().getBlackListUsernames();
		} catch (EaseMobException e) {
			callback.onError(-1, e.getMessage());
			return;
		}
		callback.onSuccess(usernames);
	}

	public synchronized boolean isGroupsSyncedWithServer() {
		return groupsSynced;
	}

	public synchronized boolean isContactsSyncedWithServer() {
		return contactsSynced;
	}

	public synchronized boolean isBlackListSyncedWithServer() {
		return blackListSynced;
	}

	public synchronized void notifyContactsSyncListener(boolean success) {
		contactsSynced = success;
	}

	public synchronized void notifyBlackListSyncListener(boolean success) {
		blackListSynced = success;
	}

	/** The app is ready for chat events: the login's waiting contact and group events are handed on. */
	public void notifyForRecevingEvents() {
		EMChatManager.getInstance().setAppInited();
	}
}
