/*
 * Confirm action for taking every fleet member offline: it shows the processing dialog, sends the
 * offline-all request, and then requests the group details again.
 */
package com.belrovia.android.fleet;

import android.content.DialogInterface;

import com.bolaa.ichehi.R;
import com.belrovia.android.api.ApiClient;

final class OfflineAllConfirmListener implements DialogInterface.OnClickListener {
    final FleetMorePopupWindow popup;

    OfflineAllConfirmListener(FleetMorePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        popup.home.showLoadingDialog(R.string.processing);
        ApiClient.getInstance().sendFleetOfflineAll();
        ApiClient.getInstance().loadGroupMyDetails();
    }
}
