/*
 * Success branch of CopyRunnable, run on the UI thread: evicts the item's trip approval entry from
 * TripCacheManager, then dismisses the progress dialog.
 */
package com.belrovia.android.activity;

import android.app.ProgressDialog;

import com.belrovia.android.util.TripCacheManager;

/** 复制【成功】 */
final class CopySuccessRunnable implements Runnable {
    
    final CopyRunnable parent;
    /**
     * Id of the copied item, used as the key for the TripCacheManager eviction.
     */
    private final int itemId;
    private final ProgressDialog progressDialog;
    
    CopySuccessRunnable(CopyRunnable parent, int itemId,
                                     ProgressDialog progressDialog) {
        this.parent = parent;
        this.itemId = itemId;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        TripCacheManager.getInstance().evictTripApproval(itemId);
        progressDialog.dismiss();
    }
}
