/*
 * Lets the current user send either a friend request or a group join request with a message they
 * can edit, and the boolean extra read in onCreate picks which one. In friend mode the target user
 * id comes from the intent, and confirming passes the message to UsersToAddActivity.addContact and
 * closes the screen. In group mode the group id is parsed from the intent, and confirming runs
 * joinGroup. joinGroup looks the group up in GroupCache, calls the chat server on a worker thread
 * and reports back on the UI thread. onCreate fills editText, isGroup, gid and mToUserId, so it
 * must run before any confirm click.
 */
package com.easemob.cdyy.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.TripMember;
import com.belrovia.android.fleet.UsersToAddActivity;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.GroupCache;
import com.belrovia.android.util.IdParser;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

//联系人申请添加
public class ContactAddActivity extends BaseActivity {

    //待申请人的id
    private String mToUserId;
    EditText editText;
    boolean isGroup = false;
    String id;
    int gid ;

    /**
     * Starts the screen in friend mode: only the user id extra is set, so isGroup reads as false
     * in onCreate.
     */
    public static void open(Context context, String userId) {
        Intent intent = new Intent(context, ContactAddActivity.class);
        intent.putExtra("userid", userId);
        context.startActivity(intent);
    }

    public void back(View view) {
        this.finish();
    }

    @Override
    protected void initEvents() {

    }

    /**
     * A members-only group gets an application that carries the edit text as its reason. An open
     * group is joined directly, and the user is also added as a member through ApiClient. Nothing
     * happens when AppUtils.checkLogin() returns false.
     */
    public void joinGroup(long id) {
        if (AppUtils.checkLogin()) {

            TripMember member = GroupCache.getGroupById(id);
            // An id not found in GroupCache stops here with a toast, before any dialog or thread
            // is started.
            if (member == null) {
                showCustomToast("数据有误");
                return;
            }
            // After this reset, a later confirm click takes the friend-request branch of
            // onClickEvent.
            isGroup=false;
            gid=0;

            final String groupId = member.emGroupId;

            String st2 = getResources().getString(R.string.Is_sending_a_request);
            final String st3 = getResources().getString(R.string.send_the_request_is);
            final String st4 = getResources().getString(R.string.Join_the_group_chat);
            final String st5 = getResources().getString(R.string.Failed_to_join_the_group_chat);
            // Touching outside cannot dismiss the dialog, so it stays up until one of the
            // UI-thread callbacks below dismisses it.
            final ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage(st2);
            pd.setCanceledOnTouchOutside(false);
            pd.show();
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // The server calls block, which is why they run on this worker thread and
                        // not on the UI thread.
                        final EMGroup g = EMGroupManager.getInstance().getGroupFromServer(groupId);
                        // 如果是membersOnly的群，需要申请加入，不能直接join
                        if (g.isMembersOnly()) {
                            String reason = editText.getText().toString();
                            EMGroupManager.getInstance().applyJoinToGroup(groupId, reason);
                        } else {
                            EMGroupManager.getInstance().joinGroup(groupId);
                        }
                        // Toasts and dialog changes must run on the UI thread, so the outcome is
                        // posted back with runOnUiThread.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                pd.dismiss();
                                if (g.isMembersOnly()) {
                                    showCustomToast(st3);
                                } else {
                                	ApiClient.getInstance().addGroupMember(groupId, "" + BaseApplication.getCurrentUserId());
                                    showCustomToast(st4);
                                }
                            }
                        });
                        finish();
                    } catch (final EaseMobException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                pd.dismiss();
                                showCustomToast(st5);
                            }
                        });
                    }
                    finish();
                }
            }).start();
        }
    }

    @Override
    public void onClickEvent(View v) {
        // isGroup and gid come from the intent extras read in onCreate.
        if(isGroup){
        	joinGroup(gid);
        }else{
	        UsersToAddActivity.addContact(this, mToUserId, editText.getText().toString());
	        finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_add);
        initViews();
        headerBar().setRightButton(true, "确定");
        editText = (EditText) findViewById(R.id.edittext);
        isGroup = getIntent().getBooleanExtra("isGroup", false);
        if(isGroup){
            headerBar().setTitle(R.string.group_apply);
            id = getIntent().getStringExtra("groupName");
            // The group id arrives as a string extra, and IdParser.parseIntSafe turns it into the
            // int that joinGroup looks up.
            gid = IdParser.parseIntSafe(getIntent().getStringExtra("groupId"));
            // Prefills the message with the nickname and the group name, and puts the cursor at
            // the end so the user can type more.
            editText.setText(String.valueOf(app().getCurrentUser().getNickNameOrEmpty()) + "申请加入\"" + id + "\"");
            editText.setSelection(editText.length());
        }else{
	        headerBar().setTitle(R.string.friend_apply);
	        mToUserId = getIntent().getStringExtra("userid");
	        editText.setText("我是 " + app().getCurrentUser().getNickNameOrEmpty());
	        editText.setSelection(editText.length());
        }
    }
}
