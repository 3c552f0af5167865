/*
 * Forwards each message delivered to this handler to its activity's onHandlerMessage, then lets
 * the default Handler processing run.
 */
package com.belrovia.android;

import android.os.Handler;
import android.os.Message;

final class ActivityHandler extends Handler {

	final BaseActivity activity;

	ActivityHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		activity.onHandlerMessage(msg);
		super.handleMessage(msg);
	}

}
