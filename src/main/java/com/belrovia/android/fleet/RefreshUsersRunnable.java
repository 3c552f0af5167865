package com.belrovia.android.fleet;

/**
 * When run, ends the refresh animation of the activity's swipe layout.
 */
final class RefreshUsersRunnable implements Runnable {
	final UsersActivity activity;

	RefreshUsersRunnable(UsersActivity usersActivity) {
		this.activity = usersActivity;
	}

	@Override
	public final void run() {
		activity.swipeRefreshLayout.setRefreshing(false);
	}
}
