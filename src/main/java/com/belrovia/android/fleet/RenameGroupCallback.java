/*
 * Editor confirm action for renaming a group. An empty name or one equal to the current name is
 * rejected with a toast; otherwise the rename request is sent.
 */
package com.belrovia.android.fleet;

import android.text.TextUtils;

import com.bolaa.ichehi.R;
import com.belrovia.android.ClickCallback;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.TripMember;

final class RenameGroupCallback implements ClickCallback {
    final GroupItemMenuListener parent;
    private final TripMember group;

    RenameGroupCallback(GroupItemMenuListener parent, TripMember group) {
        this.parent = parent;
        this.group = group;
    }

    @Override
    public final void onClick() {
        String name = parent.home.popup.getText();
        if (TextUtils.isEmpty(name)) {
            parent.home.showCustomToast("请输入名称");
        } else if (name.equals(group.name)) {
            parent.home.showCustomToast("请修改名称");
        } else {
            // Recorded on FleetHome before the request is sent; neither rejected path changes it.
            parent.home.editingGroupId = parent.groupId;
            ApiClient.getInstance().renameGroup(parent.groupId, name);
            parent.home.showLoadingDialog(R.string.processing);
        }
    }
}
