/*
 * Opens the home screen of a moment's author when the avatar is tapped. Taps on a missing author
 * or on the signed-in user do nothing.
 */
package com.belrovia.android.adapter;

import android.view.View;

import com.belrovia.android.BaseApplication;
import com.belrovia.android.activity.maintabs.MyHomeActivity;
import com.belrovia.android.api.TripUser;

final class AvatarClickListener implements View.OnClickListener {
	final MomentsAdapter adapter;
	private final TripUser user;

	AvatarClickListener(MomentsAdapter adapter, TripUser paramTripUser) {
		this.adapter = adapter;
		this.user = paramTripUser;
	}

	public final void onClick(View paramView) {
		// user is null when UserManager did not know the author at bind time, and the tap is then
		// ignored.
		if ((user != null) && (!BaseApplication.getInstance().isCurrentUser(user.userId)))
			MyHomeActivity.start(adapter.context, (int) user.userId);
	}
}
