/*
 * Base screen that lists user ids from UserManager, removes the signed-in user, and filters the
 * list through a SearchBar. Searches arrive as MSG_QUERY handler messages. When arg1 is 1001, the
 * keyword goes to onSearch, a hook that subclasses override to query the server; any other arg1
 * filters the locally cached users. Server results return as a TripHolder in onServerResponse, and
 * its items replace the list. Pull-to-refresh clears the search and calls onSearch(null). Each new
 * id list gets a new UsersAdapter.
 */
package com.belrovia.android.fleet;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripAccountResponse;
import com.belrovia.android.api.TripHolder;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.UserManager;

import java.util.ArrayList;
import java.util.List;

public class UsersActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    protected UsersAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private SearchBar helper;

    private void showUsers(List list) {
        // A null list clears the existing rows. Otherwise a new adapter is built from the list
        // with the current user removed.
        if (list == null) {
            if (adapter != null)
                adapter.clear();
        } else {
            adapter = new UsersAdapter(this, this, filterUsers(list));
            listView.setAdapter(adapter);
        }
    }

    /**
     * Does a case-insensitive substring match of text against each cached user's nickname,
     * initials, remark and loginId; "li" matches the nickname "Lily". Users missing from
     * UserManager are skipped. Empty text, an empty cache or any exception returns the full cached
     * list.
     */
    private static List searchUsers(String text) {
        List<Long> list = UserManager.getInstance().getTripIds();
        try {
            if (!TextUtils.isEmpty(text) && list != null && list.size() > 0) {
                List<Long> tList = new ArrayList<Long>();
                text = text.toLowerCase();
                for (Long id : list) {
                    TripUser user = UserManager.getUser(id);
                    if (user == null)
                        continue;
                    String nick = TextUtils.isEmpty(user.getNickNameOrEmpty()) ? "" : user.getNickNameOrEmpty().toLowerCase();
                    String pinyin = TextUtils.isEmpty(user.getInitials()) ? "" : user.getInitials().toLowerCase();
                    String remark = TextUtils.isEmpty(user.getRemark()) ? "" : user.getRemark().toLowerCase();
                    String username = TextUtils.isEmpty(user.loginId) ? "" : user.loginId.toLowerCase();
                    if (nick.indexOf(text) >= 0 || pinyin.indexOf(text) >= 0 || remark.indexOf(text) >= 0 || username.indexOf(text) >= 0) {
                        tList.add(id);
                    }
                }
                return tList;
            }
        } catch (Exception e) {}
        return list;
    }

    /**
     * Copies the list and removes the current user's entries. It walks backward so that removing
     * by index keeps the lower indices of the copy aligned with the original. For [5,7,9] with
     * current user 7, i=2 is kept and i=1 is removed, giving [5,9].
     */
    private List filterUsers(List list) {
        if (list == null || list.size() <= 0)
            return list;
        List<Long> tList = new ArrayList<Long>();
        tList.addAll(list);
        for (int i = list.size() - 1; i >= 0; i--) {
            Long id = (Long) list.get(i);
            if (app().isCurrentUser(id)) {
                tList.remove(i);
            }
        }
        return tList;
    }

    /**
     * Does nothing here; the subclasses send the server search.
     */
    protected void onSearch(String text) {}

    protected void loadUsers() {
        // With no cached ids, it first calls onSearch(null), then reads the cache again and shows
        // whatever it holds.
        List list = UserManager.getInstance().getTripIds();
        if (list == null)
            onSearch(null);
        list = UserManager.getInstance().getTripIds();
        showUsers(list);
        if (ApiClient.getInstance().isNetworkAvailable()) {
            // The loading dialog appears only when the network is up and no rows are shown yet.
            int currentCount = adapter == null ? 0 : adapter.getCount();
            if (currentCount == 0) {
                showLoadingDialog(R.string.data_processing);
            }
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Listeners are attached only if initViews found the list; onCreate calls initEvents after
        // initViews.
        if (listView != null) {
            listView.setOnItemClickListener(this);
            swipeRefreshLayout.setOnRefreshListener(this);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.headerBar().setTitle("车友搜索");
        listView = (ListView) this.findViewById(R.id.list);
        swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_layout_users);
        swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Kept so that onRefresh can clear the current search text.
        this.helper = new SearchBar(this);
    }

    @Override
    public void onClickTitleRightButton(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_list);
        this.initViews();
        this.initEvents();
        this.loadUsers();
    }

    @Override
    protected void onHandlerMessage(Message msg) {
        switch (msg.what) {
            case MSG_QUERY:
                String keyword = null;
                if (msg.obj instanceof String) {
                    keyword = (String) msg.obj;
                }
                // arg1 1001 shows the loading dialog before the remote search. Other values filter
                // locally, with no dialog.
                if (1001 == msg.arg1) {
                    showLoadingDialog(R.string.data_processing);
                    this.onSearch(keyword);
                } else {
                    showUsers(searchUsers(keyword));
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {

    }

    @Override
    public void onRefresh() {
        if (ApiClient.isNetworkAvailable()) {
            helper.clearSearch();
            this.onSearch(null);
        } else {
            // When offline no request is sent, so the spinner is stopped right away.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onServerResponse(BaseResult result) {
        super.onServerResponse(result);
        if (result instanceof TripHolder) {
            TripHolder trip = (TripHolder) result;
            // A failed or empty result still dismisses the dialog. Null items reach showUsers,
            // which clears the rows.
            dismissLoadingDialog();
            runOnUiThread(new RefreshUsersRunnable(this));
            if (trip.isSuccess()) {
                showUsers(trip.items);
            } else {
                showCustomToast("数据有误");
            }
        } else if (result instanceof TripAccountResponse) {
            TripAccountResponse resp = (TripAccountResponse) result;
            if (resp.isSuccess() && adapter != null)
                adapter.notifyDataSetChanged();
        }
    }
}
