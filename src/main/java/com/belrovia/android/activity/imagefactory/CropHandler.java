/*
 * Shows or hides the crop panel's progress bar on messages: what 0 shows it, what 1 hides it, and
 * other codes are ignored.
 */
package com.belrovia.android.activity.imagefactory;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

final class CropHandler extends Handler {
	final CropPanel owner;

	CropHandler(CropPanel p) {
		this.owner = p;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 0:
			owner.progressBar.setVisibility(ProgressBar.VISIBLE);
			break;
		case 1:
			// This drops any queued show message, so it cannot bring the bar back after it has
			// been hidden.
			owner.handler.removeMessages(0);
			owner.progressBar.setVisibility(ProgressBar.INVISIBLE);
			break;
		default:
			break;
		}

	}
}
