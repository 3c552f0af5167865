package com.easemob.applib.model;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the chat SDK's app helper model: the chat settings, kept in the app's preferences. */
public class HXSDKModel {
	private static final String SPEAKER = "chat_setting_msg_speaker";
	private final SharedPreferences preferences;

	public HXSDKModel(Context context) {
		preferences = context.getSharedPreferences("chat_settings", Context.MODE_PRIVATE);
	}

	/** Whether voice messages play through the speaker (else the earpiece); on by default. */
	public boolean getSettingMsgSpeaker() {
		return preferences.getBoolean(SPEAKER, true);
	}

	public void setSettingMsgSpeaker(boolean speaker) {
		preferences.edit().putBoolean(SPEAKER, speaker).commit();
	}
}
