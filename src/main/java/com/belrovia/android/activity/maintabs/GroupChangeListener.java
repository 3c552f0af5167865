/*
 * Handles group events from the chat SDK by broadcasting app messages, reloading group data
 * through ApiClient, recording join applications as invite messages, and posting screen refreshes
 * to the UI thread with runOnUiThread. Each chat group id is mapped to the app's numeric group id
 * through GroupCache, falling back to 0 when the group isn't cached.
 */
package com.belrovia.android.activity.maintabs;

import android.util.Log;

import com.belrovia.android.BaseActivity;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.TripMember;
import com.belrovia.android.util.GroupCache;
import com.easemob.EMGroupChangeListener;
import com.easemob.cdyy.activity.GroupClubDetailActivity;
import com.easemob.cdyy.domain.InviteMessage;
import com.easemob.cdyy.domain.InviteMessage.InviteMesageStatus;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

public final class GroupChangeListener implements EMGroupChangeListener {

    final MainTabActivity activity;

    public GroupChangeListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
        Log.d("MyGroupChangeListener", "onInvitationReceived");
        TripMember groupMember = GroupCache.getGroupByEmId(groupId);
        long groupIdLong = 0L;
        if (groupMember != null) {
            groupIdLong = groupMember.counter;
        }
        // The long id is narrowed to int for the message argument, so an id beyond the int range
        // arrives with its high bits dropped, and an uncached group arrives as 0.
        BaseApplication.getInstance().sendMessageWithArg(BaseActivity.MSG_EM_GROUP_USER_INVITED, (int) groupIdLong, groupName);
        ApiClient.getInstance().loadGroupMyIds();
        GroupClubDetailActivity.updateGroupInfo(activity, groupId);
        boolean newMsg = false;
        // The refresh is posted only if the invited group is already in the SDK's local group
        // list; otherwise nothing is refreshed here.
        for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
            if (group.getGroupId().equals(groupId)) {
                newMsg = true;
                break;
            }
        }
        if (newMsg) {
            activity.runOnUiThread(new GroupChatRefreshRunnable(this));
        }
    }

    @Override
    public final void onInvitationAccpted(String groupId, String inviter, String reason) {
        Log.d("MyGroupChangeListener", "onInvitationAccpted");
        // Reports the accepted invitation to the server as an RCB_GROUP_INVITE callback carrying
        // the group id and reason.
        ApiClient.createInstance().sendCallBack(ApiClient.RCB_GROUP_INVITE, groupId, reason);
    }

    @Override
    public final void onInvitationDeclined(String groupId, String inviter, String reason) {
        Log.d("MyGroupChangeListener", "onInvitationDeclined");
    }

    @Override
    public final void onUserRemoved(String groupId, String groupName) {
        Log.d("MyGroupChangeListener", "onUserRemoved");
        TripMember groupMember = GroupCache.getGroupByEmId(groupId);
        long groupIdLong = 0L;
        if (groupMember != null) {
            groupIdLong = groupMember.counter;
        }
        BaseApplication.getInstance().sendMessageWithArg(BaseActivity.MSG_EM_GROUP_USER_REMOVED, (int) groupIdLong, groupName);
        ApiClient.getInstance().loadGroupMyIds();
        // loadGroupInfo and logout need the cached member. For an uncached group, only the
        // broadcast, the id reload and the UI task happen.
        if (groupMember != null) {
            ApiClient.getInstance().loadGroupInfo(groupIdLong);
            groupMember.logout();
        }
        activity.runOnUiThread(new GroupsRefreshTask(this));
    }

    @Override
    public final void onGroupDestroy(String groupId, String groupName) {
        Log.d("MyGroupChangeListener", "onGroupDestroy");
        // A destroyed group changes nothing locally here; only a UI task is posted.
        activity.runOnUiThread(new ChatHistoryRefreshTask(this));
    }

    @Override
    public final void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {
        Log.d("MyGroupChangeListener", "onApplicationReceived");
        InviteMessage applyMessage = new InviteMessage();
        applyMessage.setFrom(applyer);
        applyMessage.setTime(System.currentTimeMillis());
        applyMessage.setGroupId(groupId);
        applyMessage.setGroupName(groupName);
        applyMessage.setReason(reason);
        applyMessage.setStatus(InviteMesageStatus.BEAPPLYED);
        // Unlike contact invites, a join application is always passed true and is not checked
        // against earlier stored messages.
        MainTabActivity.notifyNewInviteMessage(activity, applyMessage, true);
        // The server is then told of the application via RCB_GROUP_APPLY with the group id and
        // reason.
        ApiClient.createInstance().sendCallBack(ApiClient.RCB_GROUP_APPLY, groupId, reason);
    }

    @Override
    public final void onApplicationAccept(String groupId, String groupName, String accepter) {
        Log.d("MyGroupChangeListener", "onApplicationAccept");
        activity.runOnUiThread(new GroupsResumeTask(this));
    }

    @Override
    public final void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {
        Log.d("MyGroupChangeListener", "onApplicationDeclined");
    }
}
