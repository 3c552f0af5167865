/*
 * Holds an item id and an open progress dialog; run posts CopySuccessRunnable to the UI thread,
 * and if posting throws, posts CopyFailRunnable instead. Both runnables dismiss the same dialog,
 * so it closes on either branch.
 */
package com.belrovia.android.activity;

import android.app.ProgressDialog;

/** 复制，在界面线程中结束 */
final class CopyRunnable implements Runnable {
    
    private final int itemId;
    private final ProgressDialog progressDialog;
    /**
     * Package-visible so CopyFailRunnable can reach the popup's activity through it.
     */
    final TripPointMenuPopup helper;
    
    CopyRunnable(TripPointMenuPopup holder, int itemId, 
                             ProgressDialog progressDialog) {
        this.helper = holder;
        this.itemId = itemId;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try {
            helper.activity.runOnUiThread(new CopySuccessRunnable(this, itemId, progressDialog));
        } catch (Exception err) {
            helper.activity.runOnUiThread(new CopyFailRunnable(this, progressDialog));
        }
    }
}
