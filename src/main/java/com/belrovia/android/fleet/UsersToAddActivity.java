/*
 * Variant of the user search screen for finding people to add as contacts. onSearch sends
 * non-empty text to ApiClient.searchAll and empty text to searchUsers with true and no group id.
 * Results come back through the inherited onServerResponse. Tapping a row opens that user's
 * profile. addContact is a static helper that sends a contact request on a background thread.
 */
package com.belrovia.android.fleet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.belrovia.android.api.ApiClient;
import com.easemob.cdyy.EM;
import com.easemob.cdyy.activity.AlertDialog;

public class UsersToAddActivity extends UsersActivity implements AdapterView.OnItemClickListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, UsersToAddActivity.class);
        context.startActivity(intent);
    }

    /**
     * Refuses the signed-in user's own id and ids already in the contact list, showing the message
     * through the AlertDialog activity. Otherwise it shows a progress dialog that outside touches
     * cannot cancel, and starts AddContactRunnable on a new thread. The runnable receives the
     * greeting, the id, the activity and the dialog.
     */
    public static void addContact(Activity activity, String contactId, String hello) {
        if (EM.getInstance().getUserName().equals(contactId)) {
            activity.startActivity(new Intent(activity, AlertDialog.class).putExtra("msg", "不能添加自己"));
            return;
        }
        if (EM.getInstance().getContactList().containsKey(contactId)) {
            activity.startActivity(new Intent(activity, AlertDialog.class).putExtra("msg", "此用户已是你的好友"));
            return;
        }

        ProgressDialog progressDialog = new ProgressDialog(activity);
        String stri = "正在发送请求...";
        progressDialog.setMessage(stri);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        new Thread(new AddContactRunnable(hello, contactId, activity, progressDialog)).start();
    }

    @Override
    protected final void onSearch(String text) {
        if (!TextUtils.isEmpty(text)) {
            ApiClient.getInstance().searchAll(text);
        } else {
            ApiClient.getInstance().searchUsers(text, true, null);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.headerBar().setTitle("车友搜索");
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // The row id, cast to int, indexes the adapter, whose items are Long user ids. The id is
        // passed to openUser as a string.
        Long user = (Long) adapter.getItem((int) l);
        openUser(user.longValue() + "");
    }
}
