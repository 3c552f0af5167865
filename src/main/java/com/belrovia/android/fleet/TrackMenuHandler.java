/*
 * Handles the two items of FleetActivity's track dialog for the track in trackId. Item 0 toggles
 * display when that track is the one TrackManager holds; otherwise it requests the track and turns
 * display on. Item 1 turns display on and requests the track again with the last flag set. Either
 * way the dialog is dismissed and MSG_LOC_STATUS is posted.
 */
package com.belrovia.android.fleet;

import com.belrovia.android.BaseActivity;
import com.belrovia.android.dialog.ListItemClickListener;
import com.belrovia.android.util.GroupCache;
import com.belrovia.android.util.TrackManager;

/**
 * FleetActivity's track menu: item 0 shows or hides the track of trackId, item 1 reloads it.
 */
final class TrackMenuHandler implements ListItemClickListener {
    final FleetActivity activity;
    /**
     * Must hold the chosen track before an item is selected, because it is compared with
     * TrackManager's trip id.
     */
    long trackId;

    TrackMenuHandler(FleetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(int pos) {
        // Both requests go out for the group that GroupCache currently holds.
        long groupId = GroupCache.getInstance().getCurrentGroupId();
        switch (pos) {
        case 0:
            if (TrackManager.getInstance().getTripId() == trackId) {
                TrackManager.getInstance().setEnabled(!TrackManager.getInstance().isEnabled());
            } else {
                TrackManager.getInstance().requestTrack(groupId, trackId, false);
                TrackManager.getInstance().setEnabled(true);
            }
            break;
        case 1:
            TrackManager.getInstance().setEnabled(true);
            TrackManager.getInstance().requestTrack(groupId, trackId, true);
            break;
        }
        activity.trackDialog.dismiss();
        activity.sendHandlerMessage(BaseActivity.MSG_LOC_STATUS);
    }
}
