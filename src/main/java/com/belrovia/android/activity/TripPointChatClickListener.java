/*
 * Opens a chat with the trip's owner, passing the owner's user id as a string; nothing happens
 * before the trip is loaded or when BaseApplication reports the owner as the current user.
 */
package com.belrovia.android.activity;

import android.view.View;

import com.belrovia.android.BaseApplication;
import com.easemob.cdyy.activity.ChatActivity;

final class TripPointChatClickListener implements View.OnClickListener {
    final TripPointListActivity activity;
    
    TripPointChatClickListener(TripPointListActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public final void onClick(View v) {
		if(activity.trip != null && !BaseApplication.getInstance().isCurrentUser(activity.trip.userId)) {
		    ChatActivity.open(activity, String.valueOf(activity.trip.userId));
		}
	}

}
