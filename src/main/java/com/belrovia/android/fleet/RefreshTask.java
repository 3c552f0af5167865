package com.belrovia.android.fleet;

/**
 * FleetActivity's clock: posts its tick message every 10 s while the screen is active, so the map
 * is redrawn and the members are reloaded. Runs until the activity finishes, like
 * PeriodicRefreshTask.
 */
final class RefreshTask implements Runnable {
    final FleetActivity activity;

    RefreshTask(FleetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        while (!activity.isFinishing()) {
            try {
                Thread.sleep(10 * 1000);
                if (activity.active()) {
                    activity.sendHandlerMessage(activity.tickMessage);
                }
            } catch (Exception e) {
            }
        }
    }
}
