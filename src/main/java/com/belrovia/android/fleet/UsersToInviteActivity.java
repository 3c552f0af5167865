/*
 * Picks users to invite into the chat group named by the groupid extra. loadUsers resolves that id
 * to a TripMember through GroupCache before the base loading runs, so onSearch can scope server
 * searches by the group's numeric id. Tapping a user opens a ConfirmDialog handled by
 * RemoveUserClickListener. A successful response tagged "GroupInvite" updates UserManager, redraws
 * the list and refreshes the group details.
 */
package com.belrovia.android.fleet;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripMember;
import com.belrovia.android.api.TripRequestResult;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.popupwindow.ConfirmDialog;
import com.belrovia.android.util.GroupCache;
import com.belrovia.android.util.IdParser;
import com.belrovia.android.util.UserManager;
import com.belrovia.android.view.RefreshListener;
import com.easemob.cdyy.activity.GroupClubDetailActivity;

public class UsersToInviteActivity extends UsersActivity implements AdapterView.OnItemClickListener, RefreshListener {
    TripMember group;

    public static void start(Context context, String groupId) {
        Intent intent = new Intent(context, UsersToInviteActivity.class);
        intent.putExtra("groupid", groupId);
        context.startActivity(intent);
    }

    @Override
    protected final void loadUsers() {
        Intent intent = getIntent();
        String emGid = intent.getStringExtra("groupid");
        group = GroupCache.getGroupByEmId(emGid);
        super.loadUsers();
    }

    @Override
    protected final void onSearch(String text) {
        // When the group could not be resolved, the search is sent with a null group id.
        String s = null;
        if (group != null) {
            s = group.id + "";
        }
        ApiClient.getInstance().searchUsers(text, false, s);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        Long id = (Long) adapter.getItem((int) l);
        TripUser user = UserManager.getUser(id);
        // No dialog is shown unless the user is cached and the group was resolved.
        if (user != null && group != null) {
            String msg = String.format("确认将  %s 加入 %s 组？", user.getNickNameOrEmpty(), group.getDisplayName());
            new ConfirmDialog(this, "确认", msg, "是", "否 ", new RemoveUserClickListener(this, id)).show();
        }
    }

    @Override
    public void onServerResponse(BaseResult result) {
        super.onServerResponse(result);
        if (result instanceof TripRequestResult && "GroupInvite".equals(result.getExtraMessage())) {
            dismissLoadingDialog();
            showResMsg(result, "已添加", null);
            if (result.isSuccess()) {
                // Passes the result's getType value to UserManager.removeTrip before the rows are
                // redrawn.
                UserManager.getInstance().removeTrip(((TripRequestResult) result).getType());
                adapter.notifyDataSetChanged();
                if (group != null) {
                    GroupClubDetailActivity.updateGroupInfo(this, group.emGroupId);
                }
            }
        }
    }
}
