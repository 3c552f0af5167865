/*
 * Sends a contact request through the chat SDK's contact manager and hands the outcome to the UI
 * thread with runOnUiThread. Success posts AddContactSuccessRunnable and any exception posts
 * AddContactFailureRunnable. Both get the same progress dialog, so whichever one runs dismisses
 * it.
 */
package com.belrovia.android.fleet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;

import com.easemob.chat.EMContactManager;

final class AddContactRunnable implements Runnable {
    private final String message;
    private final String contactId;
    private final Activity activity;
    private final ProgressDialog progressDialog;

    AddContactRunnable(String msg, String contactId, Activity activity, ProgressDialog progressDialog) {
        this.message = msg;
        this.contactId = contactId;
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        try {
            EMContactManager emcontactmanager;
            String msg;
            // A null or empty message is replaced by a fixed default request text.
            if (!TextUtils.isEmpty(message))
                msg = message;
            else
                msg = "请求加为好友";
            emcontactmanager = EMContactManager.getInstance();
            emcontactmanager.addContact(contactId, msg);

            // Reached only if addContact returned without throwing.
            activity.runOnUiThread(new AddContactSuccessRunnable(this, progressDialog, activity));
        } catch (Exception exception1) {
            activity.runOnUiThread(new AddContactFailureRunnable(this, progressDialog, activity, exception1));
        }
    }
}
