/*
 * A popup menu shown under the contact list header, with rows to add a contact, create a group
 * chat and browse nearby groups. initViews finds the three rows and initEvents makes this class
 * their click listener. onClick starts the matching screen from the owning ContactListActivity and
 * then dismisses the popup, so a click on any other id just closes it.
 */
package com.easemob.cdyy.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bolaa.ichehi.R;
import com.belrovia.android.fleet.GroupsAround;
import com.belrovia.android.fleet.UsersToAddActivity;
import com.belrovia.android.popupwindow.BasePopupWindow;

class TitleMoreMenu extends BasePopupWindow implements View.OnClickListener {
    final ContactListActivity activity;

    public TitleMoreMenu(ContactListActivity activity, Context mContext, int width, int height) {
        super(LayoutInflater.from(mContext).inflate(R.layout.menu_contact_item, null), width, height);
        this.activity = activity;

        // Applies the alpha animation style resource to the popup's show and hide transitions.
        setAnimationStyle(R.style.Popup_Animation_Alpha);
    }

    @Override
    public void init() {

    }

    @Override
    public void initEvents() {
        llAdd.setOnClickListener(this);
        llChat.setOnClickListener(this);
        llSearch.setOnClickListener(this);
    }

    private LinearLayout llAdd;
    private LinearLayout llChat;
    private LinearLayout llSearch;

    @Override
    public void initViews() {
        llAdd = (LinearLayout) findViewById(R.id.ll_add);
        llChat = (LinearLayout) findViewById(R.id.ll_chat);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add:
                UsersToAddActivity.start(activity);
                break;
            case R.id.ll_chat:
                // Started for a result with request code 0, so the outcome returns to
                // ContactListActivity.
                activity.startActivityForResult(new Intent(activity, NewGroupActivity.class), 0);
                break;
            case R.id.ll_search:
                activity.startActivity(new Intent(activity, GroupsAround.class));
                break;
            default:
                break;
        }
        TitleMoreMenu.this.dismiss();
    }
}
