/*
 * Sends a trip invitation to chosen chat groups or friends. The category extra selects the mode: 1
 * lists the user's EMGroupManager groups; any other value lists the current user's friends from
 * TripCacheManager and shows a row that opens a group-mode copy of this screen. selectedIds holds
 * the chosen ids; the title bar's confirm button calls save, which sends one extension message per
 * id through EM and closes the screen.
 */
package com.belrovia.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.ExtraKeys;
import com.belrovia.android.util.TripCacheManager;
import com.easemob.cdyy.EM;
import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请意向
 */
public class TripInviteActivity extends BaseActivity implements View.OnClickListener {
    private ListView friendList;
    private int tripId=0;//行程主键值
    private String content="";//意向内容
    private int category=0;//种类：1邀请群组，其他邀请好友
    /**
     * 开始
     *
     * @param curr
     * @param tripId
     */
    public static void start(Activity curr,int tripId,int category,String content) {
        Intent starter = new Intent(curr, TripInviteActivity.class);
        starter.putExtra("tripId", tripId);
        starter.putExtra("content", content);
        starter.putExtra("category", category);
        curr.startActivity(starter);
    }

    @Override
    protected void initViews() {
        super.initViews();
        friendList=(ListView)findViewById(R.id.list);
        LinearLayout layout= (LinearLayout)findViewById(R.id.list_item_layout);
        layout.setOnClickListener(this);

        if(headerBar()!=null) {
            headerBar().setRightButton(true, "确定");
        }
        // category is read in onCreate before initViews, which branches on it here.
        if(1==category){
            headerBar().setTitle((CharSequence) "邀请群组");
            List groupids = EMGroupManager.getInstance().getAllGroups();
            if(groupids!=null) {
                TripInviteGroupAdapter adapter=new TripInviteGroupAdapter(this,this, groupids);
                friendList.setAdapter(adapter);
                // The entry row that opens group mode is hidden here, and only when the group list
                // is non-null.
                showCtrl(layout, false);
            }
            friendList.setOnItemClickListener(new TripInviteGroupClickListener(this, groupids));
        }else{
            headerBar().setTitle((CharSequence) "邀请好友");
            // The current user id is narrowed to int; the item listener gets the same userList,
            // which may be null.
            List userList=TripCacheManager.getInstance().getFriendListTrips((int) app().getCurrentUserId());
            if(userList!=null) {
                TripInviteContactAdapter adapter=new TripInviteContactAdapter(this,this,userList);
                friendList.setAdapter(adapter);
            }
            friendList.setOnItemClickListener(new TripInviteUserClickListener(this,userList));
        }
    }

    @Override
    public void onClick(View view) {
        if (view==null || !ExtraKeys.isPositive(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.list_item_layout:
                // The selection is cleared and the list redrawn before opening the group picker,
                // so ids chosen here are dropped.
                selectedIds = new ArrayList();
                friendList.invalidateViews();
                TripInviteActivity.start(TripInviteActivity.this, tripId, 1, content);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickEvent(View view) {
        save(view);
    }

    /**
     * 选中的主键值
     */
    List selectedIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_invite);

        tripId=getIntent().getIntExtra("tripId", 0);
        category=getIntent().getIntExtra("category",0);
        content=getIntent().getStringExtra("content");

        if(selectedIds==null) {
            selectedIds=new ArrayList();
        }

        initViews();
    }

    public void save(View view) {
        // A null or empty selection only shows a toast; the screen stays open.
        if(selectedIds==null || selectedIds.size()<=0){
            showCustomToast("没有选中有效对象");
            return;
        }

        for(int i=0;i<selectedIds.size();i++) {
            // Every id gets the same isGroup value: all targets are groups in category 1,
            // otherwise users.
            boolean isGroup=(1==category);
            // Each id is cast to String, so selectedIds must hold strings; tripId is sent as text
            // under ExtraKeys.tripDetailKey together with content.
            EM.i().sendExtMsg((String)selectedIds.get(i),isGroup,content,"FF006600", ExtraKeys.tripDetailKey,""+tripId,"");
        }
        showCustomToast("已发送");
        // Closes right after the send calls return; no reply is awaited.
        finish();
    }
}
