/*
 * Home screen listing trips in an ExpandableListView built from TripCacheManager's cached layouts.
 * loadTrips runs once from the cache in onCreate and again after a successful TripRequestResult
 * tagged "SysIniTable". requestRefresh asks the cache manager to resync. The swipe-to-refresh
 * layout and the list click handlers are separate listener classes that receive this activity, and
 * the title bar's right button opens TripSearchActivity with empty criteria.
 */
package com.belrovia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.adapter.TripHomeExpandableAdapter;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripRequestResult;
import com.belrovia.android.util.TripCacheManager;
import com.belrovia.android.view.HeaderButtonPosition;

import java.util.List;

/**
 * 首页
 */
public class TripHomeActivity extends BaseActivity {
    TripHomeExpandableAdapter adapter;
    private ExpandableListView groupList;

    /**
     * 重新请求行程数据
     */
    static void requestRefresh() {
        TripCacheManager.getInstance().refreshTripCache();
    }

    /**
     * 开始
     *
     * @param context
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, TripHomeActivity.class);
        context.startActivity(starter);
    }

    /**
     * 同步完成后加载或者手工刷新
     */
    private void loadTrips() {
        // A null result leaves the current adapter in place; otherwise a new adapter replaces it.
        List list = TripCacheManager.getInstance().loadTripHomeLayouts();
        if (list != null) {
            adapter = new TripHomeExpandableAdapter(this, list);
            groupList.setAdapter(adapter);
            // Every group is expanded, e.g. with 3 groups indices 0, 1 and 2, and the list is then
            // scrolled to the top.
            int count = groupList.getCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    groupList.expandGroup(i);
                }
                groupList.setSelection(0);
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        //加载头部导航栏控件
        if(headerBar()!=null) {
            headerBar().setTitle(R.string.trip);
            headerBar().setButtonImage(HeaderButtonPosition.right, R.drawable.ico_search);
        }

        groupList = (ExpandableListView) findViewById(R.id.elv_recommend);
    }

    @Override
    public void onClickTitleRightButton(View view) {
        TripSearchActivity.launch(this, "", "", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_recommend);
        initViews();

        //加载缓存中的信息
        loadTrips();
        // Removes the default expand indicator from group rows.
        groupList.setGroupIndicator(null);//扩展区域取消标志
        groupList.setOnChildClickListener(new TripHomeChildClickListener(TripHomeActivity.this));
        groupList.setOnGroupClickListener(new TripHomeGroupClickListener(TripHomeActivity.this));

        // Assigned after loadTrips, so the field is still null during the first load.
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout_comment);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new TripHomeRefreshListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    SwipeRefreshLayout refreshLayout;

    @Override
    public void onServerResponse(BaseResult result) {
        super.onServerResponse(result);
        // Only the sync reply tagged SysIniTable is handled; other TripRequestResult replies go
        // only to the base class.
        if(result instanceof TripRequestResult && "SysIniTable".equals(result.getExtraMessage())) {//行程数据同步返回
            TripRequestResult response= (TripRequestResult)result;
            dismissLoadingDialog();
            if(response.isSuccess()) {
                loadTrips();
            }else {
                showResMsg(result, null, null);
            }
            // Posted on both success and failure, after the list is rebuilt or the error shown.
            runOnUiThread(new TripHomeRefreshRunnable(this));
        }
    }
}
