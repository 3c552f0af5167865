package com.belrovia.android.activity;

import android.os.Handler;
import android.os.Message;

final class CountdownHandler
	extends Handler {

	final com.belrovia.android.activity.ImageBrowserActivity activity;
	
	CountdownHandler(final ImageBrowserActivity activity) {		
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		// Counts down only while a photo exists, is still unread (isVisible) and the pager is shown. Otherwise the
		// tick is dropped and the count is unchanged.
		if ((activity.photo != null) && (activity.viewPager.isShown())) {
			
			if (activity.photo.isVisible()) {
				// Each ready tick lowers viewCount by one and shows it. The next tick at 0 closes
				// the activity; e.g. from 3 it closes on the fourth ready tick.
				if (activity.viewCount > 0) {
					activity.viewCount--;
					activity.pageText.setText(Integer.toString(activity.viewCount));
					return;
				}
				if (activity.viewCount <= 0) {
					activity.finish();
					return;
				}
			}
		}				
	}
}
