package com.belrovia.android;

import android.os.Message;

final class HeartbeatRunnable implements Runnable {

	final BaseApplication app;

	HeartbeatRunnable(BaseApplication app) {
		this.app = app;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(5000);
		} catch (Exception e) {
		}
		// Never exits: after a 5 s start delay, posts MSG_APP_HEART_BEAT every 60 s and ignores
		// interrupts.
		while (true) {
			try {
				Message msg = new Message();
				msg.what = BaseActivity.MSG_APP_HEART_BEAT;
				app.handler.sendMessage(msg);
				Thread.sleep(60000);
			} catch (Exception e) {
			}
		}
	}

}
