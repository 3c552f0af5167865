/*
 * Confirm action for clearing locally cached tracks: it first clears TrackManager's data and then
 * deletes its track file.
 */
package com.belrovia.android.fleet;

import android.content.DialogInterface;

import com.belrovia.android.util.TrackManager;

final class ClearTrackConfirmListener2 implements DialogInterface.OnClickListener {
    final FleetMorePopupWindow popup;

    ClearTrackConfirmListener2(FleetMorePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TrackManager.getInstance().clear();
        TrackManager.getInstance().deleteTrackFile();
    }
}
