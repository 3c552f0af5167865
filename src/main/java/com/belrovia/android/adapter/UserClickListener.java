/*
 * Opens MyHomeActivity for a moment's user on click, doing nothing for a null user or for the
 * current user as reported by BaseApplication.
 */
package com.belrovia.android.adapter;

import android.view.View;

import com.belrovia.android.BaseApplication;
import com.belrovia.android.activity.maintabs.MyHomeActivity;
import com.belrovia.android.api.TripUser;

final class UserClickListener implements View.OnClickListener {
    final MomentsAdapter2 owner;
    private final TripUser user;

    UserClickListener(MomentsAdapter2 owner, TripUser user) {
        this.owner = owner;
        this.user = user;
    }

    public final void onClick(View view) {
        if (user != null) {
            BaseApplication.getInstance();
            if (!BaseApplication.isCurrentUser(user.userId)) {
                // user.userId is narrowed with an int cast for start, while isCurrentUser above
                // receives it unconverted.
                MyHomeActivity.start(owner.context, (int) user.userId);
            }
        }
    }
}
