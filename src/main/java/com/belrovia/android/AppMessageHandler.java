package com.belrovia.android;

import android.os.Handler;
import android.os.Message;

import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiRequest;
import com.easemob.cdyy.EM;
import com.easemob.cdyy.activity.ChatHistoryActivity;

final class AppMessageHandler extends Handler {

	final BaseApplication app;

	AppMessageHandler(BaseApplication app) {
		this.app = app;
	}

	@Override
	public final void handleMessage(final Message msg) {
		// MSG_APP_HEART_BEAT comes from the heartbeat thread: release resources, then ping when online.
		switch (msg.what) {
		case BaseActivity.MSG_APP_HEART_BEAT:
			BaseApplication.releaseResources();
			ApiClient.createInstance();
			if (ApiClient.isNetworkAvailable()) {
				ApiClient.createInstance()
						.loadUserTrackFlow("HeartBeat",
								new ApiRequest(
										ApiClient.createInstance(),
										"HeartBeat").build(),
								ApiClient.nextRequestId());
			}
			break;
		case BaseActivity.MSG_APP_EM_LOGIN_ERR:
			ApiClient.createInstance();
			if (ApiClient.isNetworkAvailable()) {
				// If logged into the app but not chat, this pass only starts chat login; message
				// MSG_EM_CONN_STATUS and hiding error tips are skipped.
				if (BaseApplication.isLoggedIn()
						&& !EM.i().isLogined()) {
					EM.i().login(
							BaseApplication.getCurrentUser().userId,
							BaseApplication.getTrimmedPassword(),
							BaseApplication.getCurrentUser().name);
					break;
				}
				BaseApplication.getInstance().sendMessageWithArg(BaseActivity.MSG_EM_CONN_STATUS, 0,
						null);
				ChatHistoryActivity.showErrorTips(false);
			}
			break;
		default:
			break;
		}
	}

}
