package com.belrovia.android.activity;

import android.content.DialogInterface;
import android.util.Log;

import com.belrovia.android.api.ApiClient;

/** 对话框确认：取消 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    
    private final int itemId;
    final TripPointMenuPopup helper;
    
    CancelClickListener(TripPointMenuPopup holder, int itemId) {
        this.helper = holder;
        this.itemId = itemId;
    }

    /**
     * Runs on the dialog's confirm button; any exception from the request is logged under this
     * tag and swallowed.
     */
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        try {
            ApiClient.getInstance().cancelTripMember(itemId);
        } catch(Exception err) {
            Log.e("取消出错", String.valueOf(err.getMessage()), err);
        }
    }
}
