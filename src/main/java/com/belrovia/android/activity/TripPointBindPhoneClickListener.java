/*
 * Dialog button listener that starts PhoneBindActivity from the trip point list screen; the button
 * index is not checked, so any button it is attached to opens that screen.
 */
package com.belrovia.android.activity;

import android.content.DialogInterface;

/**
 * 绑定手机
 * 
 *
 */
final class TripPointBindPhoneClickListener implements android.content.DialogInterface.OnClickListener {
    final TripPointListActivity activity;
    
    TripPointBindPhoneClickListener(TripPointListActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.startActivity(PhoneBindActivity.class);		
	}
}
