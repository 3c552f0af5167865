package com.easemob.cdyy;

import android.app.Activity;
import android.content.Context;

import com.belrovia.android.fleet.SessionConflictManager;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.applib.model.HXSDKModel;
import com.easemob.cdyy.utils.PreferenceUtils;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's chat SDK helper: keeps the chat screens in front (pushActivity/popActivity) and listens
 * to new messages for the whole app: command messages go to SessionConflictManager, other messages
 * show a notification while no chat screen is in front. Its chat settings are the app's
 * (PreferenceUtils), which EMSettingActivity sets.
 */
public class DemoHXSDKHelper extends HXSDKHelper {
	private final List<Activity> activityList = new ArrayList<Activity>();
	private HXSDKModel model;

	@Override
	public synchronized void onInit(Context context) {
		super.onInit(context);
		model = new HXSDKModel(context) {
			@Override
			public boolean getSettingMsgSpeaker() {
				return PreferenceUtils.sharedInstance().getSettingMsgSpeaker();
			}

			@Override
			public void setSettingMsgSpeaker(boolean speaker) {
				PreferenceUtils.sharedInstance().setSettingMsgSpeaker(speaker);
			}
		};
		EMChatManager.getInstance().registerEventListener(new EMEventListener() {
			@Override
			public void onEvent(EMNotifierEvent event) {
				EMMessage message = (EMMessage) event.getData();
				if (message.getBody() instanceof CmdMessageBody) {
					SessionConflictManager.handleCmdMessage(message);
				} else if (!hasForegroundActivity() && getNotifier() != null) {
					getNotifier().onNewMsg(message);
				}
			}
		}, new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });
	}

	@Override
	public synchronized HXSDKModel getModel() {
		return model;
	}

	private synchronized boolean hasForegroundActivity() {
		return !activityList.isEmpty();
	}

	public synchronized void pushActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			activityList.add(0, activity);
		}
	}

	public synchronized void popActivity(Activity activity) {
		activityList.remove(activity);
	}
}
