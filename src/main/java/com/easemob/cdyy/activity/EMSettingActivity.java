/*
 * Each checkbox shows and writes one PreferenceUtils setting; the speaker setting is the one
 * DemoHXSDKHelper's model reads. A change is saved as soon as its box is toggled, with no save
 * button.
 */
package com.easemob.cdyy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.easemob.cdyy.utils.PreferenceUtils;

/**
 * The chat settings: voice messages through the speaker (else the earpiece), voice messages played
 * as they come, and the map's automatic GPS.
 */
public class EMSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	private CheckBox speaker;
	private CheckBox autoPlay;
	private CheckBox autoGps;

	public static void open(Context context) {
		context.startActivity(new Intent(context, EMSettingActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_em_setting);
		initViews();
		if (headerBar() != null) {
			headerBar().setTitle((CharSequence) "聊天设置");
		}
		speaker = (CheckBox) findViewById(R.id.cb_speaker);
		autoPlay = (CheckBox) findViewById(R.id.cb_autoplay);
		autoGps = (CheckBox) findViewById(R.id.cb_autogps);
		speaker.setChecked(PreferenceUtils.sharedInstance().getSettingMsgSpeaker());
		autoPlay.setChecked(PreferenceUtils.sharedInstance().getSettingAutoplay());
		autoGps.setChecked(PreferenceUtils.sharedInstance().getSettingAutogps());
		// Listeners are attached after the initial setChecked calls, so loading the stored values
		// does not write them back.
		speaker.setOnCheckedChangeListener(this);
		autoPlay.setOnCheckedChangeListener(this);
		autoGps.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		if (button == speaker) {
			PreferenceUtils.sharedInstance().setSettingMsgSpeaker(checked);
		} else if (button == autoPlay) {
			PreferenceUtils.sharedInstance().setSettingAutoplay(checked);
		} else {
			PreferenceUtils.sharedInstance().setSettingAutogps(checked);
		}
	}
}
