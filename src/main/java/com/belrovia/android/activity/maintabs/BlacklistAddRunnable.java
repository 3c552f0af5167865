/*
 * Runs on the worker thread started by BlacklistClickListener and adds the named user to the
 * EaseMob blacklist. Results go back to the activity's UI thread: BlacklistSuccessRunnable on
 * success, or BlacklistErrorRunnable with the failure text on EaseMobException.
 */
package com.belrovia.android.activity.maintabs;

import android.app.ProgressDialog;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

/** Background runnable that adds the contact to the blacklist via EMContactManager */
final class BlacklistAddRunnable implements Runnable {

    final BlacklistClickListener owner;
    private final String name;
    private final ProgressDialog dialog;
    private final String message;

    BlacklistAddRunnable(BlacklistClickListener listener, String name, ProgressDialog dialog, String message) {
        owner = listener;
        this.name = name;
        this.dialog = dialog;
        this.message = message;
    }

    @Override
    public final void run() {
        try {
            EMContactManager.getInstance().addUserToBlackList(name, false);
            // The progress dialog and the button are touched only through runOnUiThread, because
            // this code runs off the UI thread.
            owner.owner.runOnUiThread(new BlacklistSuccessRunnable(this, dialog));
        } catch (EaseMobException e) {
            e.printStackTrace();
            owner.owner.runOnUiThread(new BlacklistErrorRunnable(this, dialog, message));
        }
    }
}
