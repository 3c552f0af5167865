/*
 * Confirm handler for the delete dialog: evicts the item's trip-publish entry from
 * TripCacheManager and sends nothing else.
 */
package com.belrovia.android.activity;

import android.content.DialogInterface;
import android.util.Log;

import com.belrovia.android.util.TripCacheManager;

/** 对话框确认：删除 */
final class DeleteClickListener implements DialogInterface.OnClickListener {
    
    private final int itemId;
    final TripPointMenuPopup helper;
    
    DeleteClickListener(TripPointMenuPopup holder, int itemId) {
        this.helper = holder;
        this.itemId = itemId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // Any exception is logged under the 删除出错 tag with its message, or the text null when there
        // is none, and swallowed, so the dialog callback does not throw.
        try {
            TripCacheManager.getInstance().evictTripPublish(itemId);
        } catch(Exception err) {
            Log.e("删除出错", String.valueOf(err.getMessage()), err);
        }
    }
}
