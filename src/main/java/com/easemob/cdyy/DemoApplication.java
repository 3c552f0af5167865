package com.easemob.cdyy;

import com.easemob.EMCallBack;

/**
 * The chat layer's view of the application. The app's Application is BaseApplication; this only
 * hands the chat logout on to EM.
 */
public class DemoApplication {
	private static final DemoApplication instance = new DemoApplication();

	public static DemoApplication getInstance() {
		return instance;
	}

	public void logout(EMCallBack callback) {
		EM.getInstance().logout(callback);
	}
}
