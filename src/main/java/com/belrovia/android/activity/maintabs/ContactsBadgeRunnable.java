/*
 * Sets MainTabActivity's contact tips view from the unread contact count: visible when the count
 * is above zero, otherwise hidden.
 */
package com.belrovia.android.activity.maintabs;

import android.view.View;

import com.belrovia.android.fleet.SessionConflictManager;

final class ContactsBadgeRunnable implements Runnable {

    final MainTabActivity activity;

    ContactsBadgeRunnable(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SessionConflictManager.getInstance();
        if (SessionConflictManager.getUnreadContactCount() > 0) {
            activity.contactTipsView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the view's space, so the tab layout does not shift.
            activity.contactTipsView.setVisibility(View.INVISIBLE);
        }
    }
}
