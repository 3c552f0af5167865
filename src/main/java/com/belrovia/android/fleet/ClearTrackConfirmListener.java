/*
 * Confirm-button handler for the track-clearing dialog: on click it asks the shared ApiClient to
 * clear the server location track for the range chosen earlier. The button index is not checked.
 */
package com.belrovia.android.fleet;

import android.content.DialogInterface;

import com.belrovia.android.api.ApiClient;

final class ClearTrackConfirmListener implements DialogInterface.OnClickListener {
    private final String range;
    final ClearTrackMenuItemListener owner;
    
    ClearTrackConfirmListener(ClearTrackMenuItemListener clearTrackMenuItemListener, String range) {
        this.owner = clearTrackMenuItemListener;
        this.range = range;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ApiClient.getInstance().clearLocTrack(range);
    }
}
