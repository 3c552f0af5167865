/*
 * Picks trip friends and chat groups to invite. onCreate first shows the locally known trip friend
 * ids, then starts a server user search with an empty key and lists every chat group from
 * EMGroupManager. Query messages either search the server (arg1 1001) or filter the local ids by
 * nickname, initials, remark and signature. Both paths end in showUsers, which drops the current
 * user and binds a new InviteUserAdapter. The selection lists are shared with the adapters, so
 * ticks made in the lists collect there.
 */
package com.belrovia.android.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.adapter.GroupSelectAdapter;
import com.belrovia.android.adapter.InviteUserAdapter;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripAccountResponse;
import com.belrovia.android.api.TripHolder;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.fleet.SearchBar;
import com.belrovia.android.util.UserManager;
import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TripToInviteActivity extends BaseActivity {
    private LinearLayout selectGroupLayout;
    private ListView groupList, searchList;
    private LinearLayout searchBarLayout;

    InviteUserAdapter searchAdapter = null;// 显示搜索结果
    private GroupSelectAdapter groupAdapter = null;// 群选择

    /**
     * Both selection lists are handed to the adapters by reference, so the adapters and this
     * activity see the same picks.
     */
    List selectedUsers = null; // 选中的用户列表
    List selectedGroups = null;// 选中的群

    List groups;// 群组列表

    /** 选取模式 */
    public int selectMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trips_invite_user_list);
        // Created before initViews and before any adapter, so every adapter built later receives a
        // non-null selection list.
        selectedUsers = new ArrayList();
        selectedGroups = new ArrayList();
        initViews();

        // 显示车友列表
        if (null != UserManager.getInstance().getTripIds()) {
            currentList = UserManager.getInstance().getTripIds();
            showUsers(currentList);
        }
        sendInviteMessage("");
        // 列表群聊
        groups = EMGroupManager.getInstance().getAllGroups();
        if (null != groups) {
            groupAdapter = new GroupSelectAdapter(this, groups, selectedGroups);
            groupList.setAdapter(groupAdapter);
        } else if (null != groupAdapter) {
            groupAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        headerBar().setTitle("邀请车友");
        headerBar().setRightButton(true, "确定");
        new SearchBar(this);
        selectGroupLayout = (LinearLayout) findViewById(R.id.lin_SelectGroup);
        searchBarLayout = (LinearLayout) findViewById(R.id.lin_SearchBar);
        searchList = (ListView) findViewById(R.id.lv_Search);
        groupList = (ListView) findViewById(R.id.lv_Group);

        groupList.setOnItemClickListener(new GroupSelectItemClickListener(this));// 点群
        searchList.setOnItemClickListener(new MemberSelectItemClickListener(this));// 点车友
    }

    @Override
    protected void onHandlerMessage(Message msg) {
        switch (msg.what) {
            case MSG_QUERY:
                String key = null;
                if (msg.obj instanceof String) {
                    key = (String) msg.obj;
                }
                // arg1 1001 sends the key to the server; any other value filters the locally
                // cached trip ids without a request.
                if (1001 == msg.arg1) {
                    sendInviteMessage(key);
                } else {
                    // 在本地筛选显示
                    currentList =  filterUsers(key);
                    showUsers(currentList);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Holds the ids last passed to showUsers, from the local cache, a local filter or a server
     * reply.
     */
    List currentList;// 当列表中显示的所有用户

    private void showUsers(List citys) {
        // A null list only refreshes the existing adapter; any non-null list replaces it with a
        // new adapter over a filtered copy.
        if (citys == null) {
            if (null != searchAdapter)
                searchAdapter.notifyDataSetChanged();
        } else {
            searchAdapter = new InviteUserAdapter(this, removeBlocked(citys), selectedUsers);
            searchList.setAdapter(searchAdapter);
        }
    }

    private List removeBlocked(List citys) {
        // A null or empty input is returned unchanged, because there is nothing to remove.
        List cs = citys;// 重写一个,两个list不能删元素
        if (citys != null && citys.size() > 0) {
            List ms = new ArrayList();
            ms.addAll(citys);
            // The loop walks backwards so removing index i from the copy leaves the lower indexes
            // aligned with the source; for [5, 7, 9] with 7 as the current user, i=2 keeps 9 and
            // i=1 removes 7, giving [5, 9].
            for (int i = citys.size() - 1; i >= 0; i--) {
                // Elements must be Long ids; any other type fails the cast.
                long c = (Long) citys.get(i);
                if (app().isCurrentUser(c)) {
                    ms.remove(i);
                }
            }
            cs = ms;
        }
        return cs;
    }

    private static void sendInviteMessage(String key) {
        ApiClient.getInstance().searchUsers(key, false, null);
    }

    private static List filterUsers(String key) {
        List ids = UserManager.getInstance().getTripIds();
        try {
            // A blank key or an empty id list returns the full cached id list unfiltered.
            if (!TextUtils.isEmpty(key) && (ids != null && ids.size() > 0)) {
                List citys = new ArrayList();
                String cKey = key.toLowerCase();
                for (Iterator it = ids.iterator(); it.hasNext();) {
                    long id = (Long) it.next();
                    TripUser ph = UserManager.getUser(id);
                    if (null != ph) {
                        // Matching is a case-insensitive substring test on four fields; key "Li"
                        // becomes "li" and matches a nickname "Lily" or initials "LH", and ids
                        // with no cached TripUser are dropped.
                        String name = TextUtils.isEmpty(ph.nickName) ? "" : ph.nickName.toLowerCase();
                        String code = TextUtils.isEmpty(ph.getInitials()) ? "" : ph.getInitials().toLowerCase();
                        String tel = TextUtils.isEmpty(ph.getRemark()) ? "" : ph.getRemark().toLowerCase();
                        String aa = TextUtils.isEmpty(ph.signature) ? "" : ph.signature.toLowerCase();
                        if (name.indexOf(cKey) >= 0 || code.indexOf(cKey) >= 0 || tel.indexOf(cKey) >= 0
                                || aa.indexOf(cKey) >= 0) {
                            citys.add(id);
                        }
                    }
                }
                // The filtered list replaces ids only after the loop completes, so an exception
                // thrown mid-loop falls through to return the unfiltered list.
                ids = citys;
            }
        } catch (Exception e) {
        }
        return ids;
    }

    @Override
    public void onServerResponse(BaseResult r) {
        super.onServerResponse(r);
        if (r instanceof TripHolder) { // 显示车友
            TripHolder tHolder = (TripHolder) r;
            dismissLoadingDialog();
            if (tHolder.isSuccess()) {
                // A successful server search replaces the displayed ids, whether they came from
                // the cache or from a local filter.
                this.currentList = tHolder.items;
                showUsers(currentList);
            } else {
                this.showCustomToast("数据有误");
            }
        } else if (r instanceof TripAccountResponse) {// 查看车友资料
            TripAccountResponse aRes = (TripAccountResponse) r;
            // Account data only redraws the current rows, presumably so user details fetched later
            // appear; no list is rebuilt.
            if (aRes.isSuccess() && searchAdapter != null) {
                searchAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClickEvent(View v) {

    }

    // 选择群聊
    public void onClickSelectGroup(View v) {
        // Switches to group picking by showing only the group list and hiding the search list,
        // search bar and group entry row.
        showCtrl(groupList,true);
        showCtrl(searchList, false);
        showCtrl(searchBarLayout, false);
        showCtrl(selectGroupLayout, false);
    }

}
