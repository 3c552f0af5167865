/*
 * Lists the users who applied to one trip; the trip is named by the tripId extra that start puts
 * in the intent. On creation, the ids cached by TripCacheManager are shown at once. A later
 * TripHolder response whose extra message equals the trip id replaces the list, and a successful
 * TripAccountResponse just redraws the rows. applyList holds the ids currently shown, and row
 * positions index into it to open a profile. Swipe refresh goes to TripApplyRefreshListener, not
 * to this class's own empty onRefresh.
 */
package com.belrovia.android.fleet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripAccountResponse;
import com.belrovia.android.api.TripHolder;
import com.belrovia.android.util.TripCacheManager;

import java.util.List;

public class TripApplyListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    protected UserListAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    int tripId = 0;
    /**
     * The same list object the adapter shows. It stays null until the first non-null list arrives.
     */
    private List applyList = null;

    public static void start(Context context, int tripId) {
        Intent intent = new Intent(context, TripApplyListActivity.class);
        intent.putExtra("tripId", tripId);
        context.startActivity(intent);
    }

    static void requestApplyList(TripApplyListActivity activity) {
        TripCacheManager.getInstance().getTripApplyIds(activity.tripId);
    }

    private void showList(List list) {
        // A null list is ignored, so the current rows stay. The first list creates the adapter,
        // and later lists replace its items.
        if (list != null) {
            this.applyList = list;
            if (adapter == null) {
                adapter = new UserListAdapter(this, list);
                listView.setAdapter(adapter);
            } else {
                adapter.setItems(list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves tripId at 0.
            tripId = intent.getIntExtra("tripId", 0);
        }
        this.headerBar().setTitle("报名列表");
        listView = (ListView) this.findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        RelativeLayout rel = (RelativeLayout) this.findViewById(R.id.agl_search_bar);
        // The search bar in the shared user-list layout is hidden on this screen.
        this.showCtrl(rel, false);

        swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_layout_users);
        swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new TripApplyRefreshListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.listF.add(this);
        this.setContentView(R.layout.activity_user_list);
        this.initViews();
        this.initEvents();
        // Runs after initViews, so tripId has already been read from the intent when the cache is
        // queried.
        List list = TripCacheManager.getInstance().getTripApplyIds(tripId);
        showList(list);

    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        try {
            // The row position indexes applyList directly, and the element is cast to Long and
            // made into a string id. Any failure, such as a null list, a bad index or a wrong
            // type, ends in the failure toast.
            openUser("" + (Long) applyList.get(i));
        } catch (Exception e) {
            showCustomToast("查看用户失败");
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onServerResponse(BaseResult result) {
        super.onServerResponse(result);
        if (result instanceof TripHolder) {
            TripHolder trip = (TripHolder) result;
            runOnUiThread(new TripApplyLoadTask(this));
            // Only responses tagged with this trip's id are shown; with tripId 42 the extra
            // message must be "42". A failure or another trip's response shows the error toast.
            if (trip.isSuccess() && trip.getExtraMessage().equals(tripId + "")) {
                showList(trip.items);
            } else {
                showCustomToast("数据有误");
            }
        } else if (result instanceof TripAccountResponse) {
            TripAccountResponse resp = (TripAccountResponse) result;
            // Account changes only need the rows redrawn, not a new list.
            if (resp.isSuccess() && adapter != null)
                adapter.notifyDataSetChanged();
        }
    }
}
