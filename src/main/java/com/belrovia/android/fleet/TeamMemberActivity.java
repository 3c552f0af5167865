/*
 * Shows the members of the current fleet group in a pull-to-refresh card list and lets the user
 * follow one on the map or toggle that member's track. The base class delivers member lists
 * through onMembersUpdated, which rebuilds the adapter. onRefresh resyncs GroupCache and then
 * requests profiles for every cached member. Tapping a row persists that member's id in GroupCache
 * and redraws the markers. The row's track button opens a ListDialog whose choices go to
 * MemberMenuItemListener; it and refreshTrackState share the member id stored in selectedId.
 */
package com.belrovia.android.fleet;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.bolaa.ichehi.R;
import com.belrovia.android.ExtraKeys;
import com.belrovia.android.adapter.DialogListAdapter;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.TripLocation;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.dialog.ListDialog;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.DisplayUtil;
import com.belrovia.android.util.GroupCache;
import com.belrovia.android.util.TrackManager;
import com.belrovia.android.util.UserManager;
import com.belrovia.android.view.CancelListener;
import com.belrovia.android.view.CardRefreshListView;
import com.belrovia.android.view.HeaderButtonPosition;
import com.belrovia.android.view.LoadMoreListener;
import com.belrovia.android.view.RefreshListener;

import java.util.ArrayList;
import java.util.List;

public class TeamMemberActivity extends TeamBaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, CancelListener, LoadMoreListener, RefreshListener {
    /**
     * Created on the first track-menu open and then reused. Its selectedId is the member the open
     * menu acts on, and refreshTrackState reads it.
     */
    private MemberMenuItemListener trackMenuListener;
    ListDialog menuDialog = null;
    UserListAdapter2 adapter;
    private CardRefreshListView listView;

    /**
     * Entries of the track menu, handed by reference to DialogListAdapter. It is cleared before
     * each rebuild so that options from a previous member do not pile up.
     */
    private ArrayList menuItems = new ArrayList();
    InputMethodManager inputMethodManager;

    @Override
    protected final void onMembersUpdated(List list) {
        // Each update builds a new adapter instead of swapping data on the old one, and
        // onGroupOffline and onItemClick use whichever adapter is current.
        adapter = new UserListAdapter2(this, list);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.headerBar().setTitle("队友列表");
        this.headerBar().setButtonImage(HeaderButtonPosition.right, R.drawable.ic_refresh);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        listView = (CardRefreshListView) this.findViewById(R.id.list);
        listView.setOnTouchListener(new HideKeyboardOnTouchListener(this, inputMethodManager));

        if (listView != null) {
            // Members arrive as one full list, so paging is turned off, and onLoadMore does
            // nothing.
            listView.disableLoadMore();
            listView.setOnScrollListener(this);
            listView.setOnItemClickListener(this);
            listView.setRefreshListener(this);
            listView.setScrollInfo(this);
            listView.setLoadMoreListener(this);
        }
        ViewGroup.LayoutParams vlp = listView.getLayoutParams();
        int screenHeight = DisplayUtil.getScreenHeight();
        // Sets the list height to about 4/7 of the screen using integer arithmetic. For a 1920 px
        // screen, 1920*3/7 = 822, which gives a height of 1098.
        vlp.height = (screenHeight - screenHeight * 3 / 7);
    }

    @Override
    public final void onGroupOffline() {
        // Re-binds the existing rows without rebuilding the adapter. onClickTrackMenu and
        // onItemClick call it after they persist a new member id.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onBeforeResponse() {
        // Stops both the pull-to-refresh and the load-more indicators before a server response is
        // handled.
        listView.onRefreshComplete();
        listView.setLoadingMore(false);
    }

    @Override
    public void onCancel() {
        listView.onRefreshComplete();
    }

    @Override
    public void onClickTitleRightButton(View v) {
        onRefresh();
    }

    public void onClickTrackMenu(View v) {
        // The row's track button carries the member's user id as its tag, and a tag that is not a
        // Long is ignored.
        Object userId = v.getTag();
        if (userId == null || !(userId instanceof Long)) {
            return;
        }
        final long selectedId = (Long) userId;
        if (!ExtraKeys.isNonZero(selectedId) || !ExtraKeys.isNonZero(selectedId)) {
            return;
        }
        if (!ApiClient.isNetworkAvailable()) {
            return;
        }
        // Linear scan of the list items for the TripLocation with this user id. loc is reset to
        // null after each miss, so it stays null when nothing matches.
        TripLocation loc = null;
        for (int i = 0; i < listView.getCount(); i++) {
            loc = (TripLocation) listView.getItemAtPosition(i);
            if (loc != null && loc.userId == selectedId)
                break;
            loc = null;
        }
        // A member without a non-zero latitude and longitude gets the error toast and no menu.
        if (loc == null || !ExtraKeys.isNonZero(loc.latitude) || !ExtraKeys.isNonZero(loc.longitude)) {
            showCustomToast("数据有误");
            return;
        }
        GroupCache.getInstance().persistGroupId(selectedId);
        onGroupOffline();
        // Any previous menu is dismissed and its items cleared before a new one is built.
        if (menuDialog != null) {
            menuItems.clear();
            menuDialog.dismiss();
        }
        if (trackMenuListener == null) {
            trackMenuListener = new MemberMenuItemListener(this);
        }
        trackMenuListener.selectedId = selectedId;
        TripUser user = UserManager.getUser(selectedId);
        // Falls back to a fixed title when UserManager has no cached user for this id.
        String title = (user != null) ? user.getNickNameOrEmpty() : "提示";
        menuDialog = new ListDialog(this);
        menuDialog.setTitle(title);
        menuDialog.setTitleLineVisibility(View.GONE);
        // When this member's track is the one currently shown and tracking is enabled, the menu
        // offers hide and refresh, two entries. Otherwise it offers only show.
        if (TrackManager.getInstance().getTripId() == selectedId && TrackManager.getInstance().isEnabled()) {
            menuItems.add("不显示轨迹");
        } else {
            menuItems.add("显示轨迹");
        }
        if (TrackManager.getInstance().getTripId() == selectedId && TrackManager.getInstance().isEnabled()) {
            menuItems.add("刷新轨迹");
        }
        menuDialog.setAdapter(new DialogListAdapter(this, menuItems));
        menuDialog.setItemClickListener(trackMenuListener);
        menuDialog.show();
    }

    /**
     * Loads the track of the member the menu was opened for while tracks are on, and redraws.
     */
    final void refreshTrackState() {
        // Needs a menu to have been opened first, since trackMenuListener is only created in
        // onClickTrackMenu. The track is requested for the current group and the member selected
        // in that menu.
        if (TrackManager.getInstance().isEnabled()) {
            TrackManager.getInstance().requestTrack(GroupCache.getInstance().getCurrentGroupId(), trackMenuListener.selectedId, false);
        }
        refreshMarkers(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_fleet_members);
        // initViews runs before initEvents and loadGroupState, so listView exists before any group
        // data arrives.
        this.initViews();
        this.initEvents();
        loadGroupState();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        // The row id, cast to int, indexes the current adapter. A missing item or missing
        // coordinates ends with the error toast.
        TripLocation ur = (TripLocation) adapter.getItem((int) id);
        if (ur == null || !ExtraKeys.isNonZero(ur.latitude) || !ExtraKeys.isNonZero(ur.longitude)) {
            showCustomToast("数据有误");
            return;
        }
        TripUser user = null;
        if (ur != null)
            user = UserManager.getUser(ur.userId);
        if (user != null) {
            // The inherited autoFollow flag is set before refreshMarkers(true), so the redraw
            // follows the chosen member.
            autoFollow = true;
            GroupCache.getInstance().persistGroupId(user.userId);
            this.refreshMarkers(true);
            onGroupOffline();
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        showLoadingDialog(R.string.processing);
        // Syncs the fleet, then reads the cached users. Their ids are sent as one comma-joined
        // string: users 12 and 34 give "12,34,".
        GroupCache.getInstance().syncFleetUsers(GroupCache.getInstance().getCurrentGroupId(), true, false);
        List<TripLocation> list = GroupCache.getInstance().getFleetUsers();
        if (list != null && list.size() != 0) {
            String ids = "";
            for (TripLocation location : list) {
                ids = ids + location.userId + ",";
            }
            if (!TextUtils.isEmpty(ids)) {
                ApiClient.getInstance().loadUserProfiles(ids);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this != null) {
            // Forwards scroll events to the CardRefreshListView.
            listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
