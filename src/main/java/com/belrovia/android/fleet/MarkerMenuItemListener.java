/*
 * Dispatches a tap in the marker menu, by position, to the owner's activity: navigation, group
 * refresh or track playback.
 */
package com.belrovia.android.fleet;

import android.content.Context;

import com.belrovia.android.dialog.ListItemClickListener;
import com.belrovia.android.util.AppPrefs;

public final class MarkerMenuItemListener implements ListItemClickListener {
    private Context context;
    final MarkerMenu owner;

    public MarkerMenuItemListener(MarkerMenu markerMenu, Context context) {
        this.owner = markerMenu;
        this.context = context;
    }

    @Override
    public final void onItemSelected(int pos) {
        switch (pos) {
        case 0: // navigate
            // In track mode the first entry calls openMapToMyLocation; otherwise it calls
            // navigateToPoi.
            if (owner.trackMode) owner.activity.openMapToMyLocation();
            else owner.activity.navigateToPoi();
            break;
        case 1: // refresh
            // The refresh request is sent only when checkStatus returns true.
            if (owner.activity.checkStatus()) owner.activity.requestGroupRefresh();
            break;
        case 2: // playback
            // The show-track preference is switched on before playback starts.
            AppPrefs.sharedInstance().showTrack(true);
            owner.activity.startPlayback();
            break;
        }
    }
}
