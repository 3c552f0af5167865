/*
 * Handles a choice in a group's action grid. Each choice looks the group up through FleetHome by
 * groupId. It then opens an exit confirmation, the group chat, the member list, or the shared
 * popup editor for renaming or a new password. The editor callbacks read the text back when the
 * user confirms.
 */
package com.belrovia.android.fleet;

import android.text.TextUtils;

import com.belrovia.android.api.TripMember;
import com.belrovia.android.dialog.GridItemClickListener;
import com.belrovia.android.popupwindow.ConfirmDialog;
import com.easemob.cdyy.activity.ChatActivity;

public final class GroupItemMenuListener implements GridItemClickListener {
    final FleetHome home;
    /**
     * The callbacks created below read this field when they run, not when they are built, so a
     * later change to it affects callbacks that are still pending.
     */
    long groupId;

    /**
     * 0   退出
     * 1   聊天
     * 2   成员
     * 3   改名
     * 4   改密码
     */
    protected GroupItemMenuListener(FleetHome home) {
        this.home = home;
        this.groupId = 0L;
    }

    @Override
    public final void onItemSelected(int position) {
        // If checkStatus fails, nothing happens and the action dialog stays open. If the group is
        // not found, a data error is shown and the dialog also stays open.
        if (this.home.checkStatus()) {
            TripMember group = this.home.findMyGroup(this.groupId);
            if (group == null) {
                this.home.showDataError();
            } else {
                switch (position) {
                    case 0:
                        if (group != null) {
                            String groupName = group.getDisplayName();
                            String message = String.format("确认退出本组(%s)？", groupName);
                            ConfirmDialog d = new ConfirmDialog(this.home, "确认", message, "是", "否 ",
                                    new ExitGroupConfirmListener(this, group));
                            d.show();
                        }
                        break;
                    case 1:
                        if (group != null
                                && !TextUtils.isEmpty(group.emGroupId)) {
                            ChatActivity.openGroup(this.home, group.emGroupId);
                        }
                        break;
                    case 2:
                        GroupMembersActivity.start(this.home, this.groupId);
                        break;
                    case 3:
                        this.home.popup.setText(group.name);
                        this.home.popup.setMultiline(false);
                        this.home.popup.showEditor(this.home.headerBar().getView(), "修改组名", 10, new RenameGroupCallback(this, group));
                        break;
                    case 4:
                        this.home.popup.setText("");
                        this.home.popup.setMultiline(false);
                        this.home.popup.showEditor(this.home.headerBar().getView(), "修改密码", 8, new ChangePasswordCallback(this));
                        break;
                }
                // Dismissed for every position once the group was found, including positions
                // outside 0 to 4.
                this.home.actionDialog.dismiss();
            }
        }
    }
}
