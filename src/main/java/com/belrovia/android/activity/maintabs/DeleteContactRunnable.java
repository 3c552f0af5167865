/*
 * Deletes a contact off the UI thread in four steps: from EaseMob, on the server via deleteFriend
 * with the login id, from the local UserDao table, and from the in-memory contact list. It then
 * posts DeleteSuccessRunnable to the UI thread. On any exception it posts DismissAndToastTask with
 * the failure text instead.
 */
package com.belrovia.android.activity.maintabs;

import android.app.ProgressDialog;

import com.belrovia.android.BaseApplication;
import com.belrovia.android.api.ApiClient;
import com.easemob.cdyy.EM;
import com.easemob.cdyy.db.UserDao;
import com.easemob.chat.EMContactManager;

/** Background runnable that deletes the contact from the chat service, the server and the local DB */
final class DeleteContactRunnable implements Runnable {

    final DeleteContactClickListener owner;
    private final String name;
    private final ProgressDialog dialog;
    private final String message;

    DeleteContactRunnable(DeleteContactClickListener listener, String name, ProgressDialog dialog, String message) {
        owner = listener;
        this.name = name;
        this.dialog = dialog;
        this.message = message;
    }

    @Override
    public final void run() {
        try {
            // The steps run in order and the first one that throws skips the rest. For example, if
            // the EaseMob deletion fails, the server, the database and the cached list are left
            // unchanged.
            EMContactManager.getInstance().deleteContact(name);
            ApiClient apiClient = ApiClient.getInstance();
            String contact = name;
            BaseApplication.getInstance();
            // The login id is turned into a string by concatenation before it is passed to
            // deleteFriend.
            apiClient.deleteFriend(contact, "" + BaseApplication.getLoginId());
            // UserDao is given the MyHomeActivity as its Context.
            new UserDao(owner.owner).deleteContact(name);
            EM.getInstance().getContactList().remove(name);
            owner.owner.runOnUiThread(new DeleteSuccessRunnable(this, dialog));
        } catch (Exception e) {
            owner.owner.runOnUiThread(new DismissAndToastTask(this, dialog, message));
        }
    }
}
