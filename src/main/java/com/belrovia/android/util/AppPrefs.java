/*
 * Wraps one shared preferences store behind a lazily created singleton, with typed getters and
 * setters for settings and a string store for login data and a persisted device id. The store, its
 * editor and the context are static and are set only by init, so init must run before any other
 * call or those fields are null. Every setter writes through the shared editor and commits at
 * once. The device id is derived once, saved under PREFS_DEVICE_ID, and read back from the store
 * on later runs so it stays the same.
 */
package com.belrovia.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.belrovia.android.BaseApplication;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class AppPrefs {
	public static final String PREFS_LOGINOK = "login_ok";
	public static final String PREFS_LOGINID = "login_id";
	public static final String PREFS_PASSWORD = "password";
	public static final String PREFS_ACCESSCODE = "access_code";
	public static final String PREFS_WELCOME_SHOW = "WELCOME_SHOW_M13";
	public static final String PREFS_SPLASH_SUB = "PREFS_SPLASH_SUB";
	public static final String PREFS_NEWS_TOKEN = "PREFS_NEWS_TOKEN";
	public static final String PREFS_LAST_CAMERA_PATH= "LAST_CAMERA_PATH";
	public static final String PREFS_LASTMOBILE = "lastMobile";
	public static final String PREFS_JUST_DISC = "PREFS_JUST_DISC";
	public static final String PREFS_DEF_SWIPE = "PREFS_DEF_SWIPE";
	public static final String PREFS_SCALE_SETTING = "SCALE_SETTING";
	public static final String PREFS_TRIP_DETAIL_SHARED = "TRIP_DETAIL_SHARED";
	public static final String PREFS_LAST_EBIZTOKEN = "LAST_EBIZTOKEN";
	public static final String PREFS_ONLY_TEXT = "PREFS_ONLY_TEXT";		//仅文字显示

	public static final String PREFS_DEVICE_ID = "device_id";
	private static AppPrefs instance = null;

	private String SHARED_KEY_SETTING_AUTOPLAY = "shared_key_setting_autoplay";
	private String SHARED_KEY_SETTING_AUTOGPS = "shared_key_setting_autogps";

	private String SHARED_KEY_SETTING_SHOWTRACK = "shared_key_setting_showtrack";
	private String SHARED_KEY_SETTING_TRACKACCURATE = "shared_key_setting_trackaccurate";

	private String SHARED_KEY_SETTING_POSITION = "shared_key_setting_position";

	/**
	 * 消息通知相关
	 */
	private String SHARED_KEY_SETTING_NOTIFICATION = "shared_key_setting_notification";
	private String SHARED_KEY_SETTING_SOUND = "shared_key_setting_sound";	
	private String SHARED_KEY_SETTING_VIBRATE = "shared_key_setting_vibrate";	
	private String SHARED_KEY_SETTING_SPEAKER = "shared_key_setting_speaker";

	private static SharedPreferences mSysPrefer;
	private static SharedPreferences.Editor mEditor;
	private static Context mContext;

	/**
	 * Cached device id; it stays null until getDevID first calls initDeviceId.
	 */
	private UUID uuid = null;
	/**
	 * In-memory copy of the autoplay setting, refreshed by init and setSettingAutoplay; the
	 * getters read the store rather than this field.
	 */
	boolean _autoplay = true;


	public static AppPrefs getInstance(Context context) {
		return AppPrefs.instance();
	}

	public static AppPrefs sharedInstance() {
		return instance();
	}

	/**
	 * Double-checked under the class lock so concurrent first callers derive the id only once.
	 * Sources are tried in order: the stored id, a name-based UUID from ANDROID_ID, one from the
	 * telephony device id, then a random UUID, and any newly derived id is persisted.
	 */
	private void initDeviceId() {
		if (uuid == null) {
			synchronized (AppPrefs.class) {
				if (uuid == null) {
					String id = instance().get(PREFS_DEVICE_ID);
					if (id != null) {
						// A stored id is parsed back unchanged, so the value written below
						// restores the same UUID on every later launch.
						uuid = UUID.fromString(id);
					} else {
						id = Settings.Secure.getString(mContext.getContentResolver(),
								Settings.Secure.ANDROID_ID);
						try {
							// Fall back to the telephony device id when ANDROID_ID is missing or has this fixed value
							if (id != null && !"9774d56d682e549c".equals(id)) {
								// nameUUIDFromBytes is deterministic, so the same ANDROID_ID
								// always yields the same UUID.
								uuid = UUID.nameUUIDFromBytes(id.getBytes("utf8"));
							} else {
								TelephonyManager tm = (TelephonyManager) mContext
										.getSystemService(Context.TELEPHONY_SERVICE);
								id = tm.getDeviceId();
								if (id != null) {
									uuid = UUID.nameUUIDFromBytes(id.getBytes("utf8"));
								} else {
									// Random only when no stable source exists; persisting it
									// below is what keeps it fixed afterwards.
									uuid = UUID.randomUUID();
								}
							}
						} catch (UnsupportedEncodingException e) {
							throw new RuntimeException(e);
						}
						instance().put(PREFS_DEVICE_ID, uuid.toString());
					}
				}
			}
		}
	}

	/**
	 * Created lazily without locking; the object holds no store of its own and relies on init
	 * having set the static fields.
	 */
	public static AppPrefs instance() {
		if (instance == null)
			instance = new AppPrefs();
		return instance;
	}

	public boolean autoGPS() {
		return this.getSettingAutogps();
	}

	public boolean autoPlay() {
		return this.getSettingAutoplay();
	}

	/**
	 * Removes every key, including the saved device id, so once the cached uuid field is gone the
	 * id is derived again.
	 */
	public void clear() {
		mEditor.clear();
		mEditor.commit();
	}

	public boolean contains(String key) {
		return mSysPrefer.contains(key);
	}

	public String get(String key) {
		return mSysPrefer.getString(key, null);
	}

	public String getDevID() {
		if (uuid == null) {
			initDeviceId();
		}
		return uuid.toString();
	}

	/**
	 * Returns 0 for a missing key, which isNewDevice treats as a new device.
	 */
	public int getInt(String key) {
		return mSysPrefer.getInt(key, 0);
	}

	public String getPassword() {
		return AppPrefs.instance().get(AppPrefs.PREFS_PASSWORD);
	}

	public boolean getSettingAutogps() {
		return mSysPrefer.getBoolean(SHARED_KEY_SETTING_AUTOGPS, true);
	}

	public boolean getSettingAutoplay() {
		return mSysPrefer.getBoolean(SHARED_KEY_SETTING_AUTOPLAY, true);
	}

	/**通知提醒*/
	public boolean getSettingMsgNotification() {
		return mSysPrefer.getBoolean(SHARED_KEY_SETTING_NOTIFICATION, true);
	}

	/**声音提醒*/
	public boolean getSettingMsgSound() {
		return mSysPrefer.getBoolean(SHARED_KEY_SETTING_SOUND, false);
	}

	public boolean getSettingMsgSpeaker() {
		return mSysPrefer.getBoolean(SHARED_KEY_SETTING_SPEAKER, true);
	}

	/** 震动提醒 */
	public boolean getSettingMsgVibrate() {
		return mSysPrefer.getBoolean(SHARED_KEY_SETTING_VIBRATE, true);
	}

	public boolean getSettingPosition() {
		// Not kept in preferences: when logged in it reflects the current user's searchable flag,
		// otherwise it is true.
		return BaseApplication.getInstance().isLoggedIn() ? BaseApplication.getInstance().getCurrentUser().isSearchable() : true;
	}

	public void init(Context context) {
		AppPrefs.mContext = context;
		AppPrefs.mSysPrefer = context.getSharedPreferences(
				"com.iCheHi.android", Context.MODE_APPEND);
		AppPrefs.mEditor = AppPrefs.mSysPrefer.edit();
		// Seeds the cached flag from the store, which defaults to true when nothing was saved.
		_autoplay = getSettingAutoplay();
	}

	public boolean isNewDevice() {
		// True when PREFS_LOGINOK was never stored or holds zero or a negative value.
		int ok = getInt(PREFS_LOGINOK);
		return ok <= 0;
	}

	public void put(String key, int value) {
		mEditor.putInt(key, value);
		mEditor.commit();
	}

	public void put(String key, String value) {
		mEditor.putString(key, value);
		mEditor.commit();
	}

	public void reset() {
		// Same effect as clear, but through a fresh editor instead of the shared mEditor.
		AppPrefs.mSysPrefer.edit().clear().commit();
	}

	public void setSettingAutogps(boolean bool) {
		mEditor.putBoolean(SHARED_KEY_SETTING_AUTOGPS, bool);
		mEditor.commit();
	}

	public void setSettingAutoplay(boolean bool) {
		_autoplay = bool;
		mEditor.putBoolean(SHARED_KEY_SETTING_AUTOPLAY, bool);
		mEditor.commit();
	}

	public void setSettingMsgNotification(boolean bool) {
		mEditor.putBoolean(SHARED_KEY_SETTING_NOTIFICATION, bool);
		mEditor.commit();
	}

	public void setSettingMsgSound(boolean bool) {
		mEditor.putBoolean(SHARED_KEY_SETTING_SOUND, bool);
		mEditor.commit();
	}

	public void setSettingMsgSpeaker(boolean bool) {
		mEditor.putBoolean(SHARED_KEY_SETTING_SPEAKER, bool);
		mEditor.commit();
	}

	public void setSettingMsgVibrate(boolean bool) {
		mEditor.putBoolean(SHARED_KEY_SETTING_VIBRATE, bool);
		mEditor.commit();
	}

	public void setSettingPosition(boolean position) {
		if (BaseApplication.getInstance().isLoggedIn()) {
			// Only changes the in-memory user object, 1 for true and 0 for false; nothing is
			// written to preferences, and when logged out the call does nothing.
			BaseApplication.getInstance().getCurrentUser().searchable = position ? 1: 0;
		}
	}

	/**
	 * The boolean overload writes and the no-argument overload reads with a default of true;
	 * trackAccurate follows the same pattern.
	 */
	public void showTrack(boolean bool) {
		mEditor.putBoolean(SHARED_KEY_SETTING_SHOWTRACK, bool);
		mEditor.commit();
	}

	public boolean showTrack() {
		return mSysPrefer.getBoolean(SHARED_KEY_SETTING_SHOWTRACK, true);
	}

	public void trackAccurate(boolean bool) {
		mEditor.putBoolean(SHARED_KEY_SETTING_TRACKACCURATE, bool);
		mEditor.commit();
	}

	public boolean trackAccurate() {
		return mSysPrefer.getBoolean(SHARED_KEY_SETTING_TRACKACCURATE, true);
	}
}
