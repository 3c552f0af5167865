/*
 * Editor confirm action for the group password: it reads the shared popup's text, sends it with
 * the menu's current groupId and then shows the processing dialog.
 */
package com.belrovia.android.fleet;

import com.bolaa.ichehi.R;
import com.belrovia.android.ClickCallback;
import com.belrovia.android.api.ApiClient;

final class ChangePasswordCallback implements ClickCallback {
    final GroupItemMenuListener parent;

    ChangePasswordCallback(GroupItemMenuListener parent2) {
        this.parent = parent2;
    }

    @Override
    public final void onClick() {
    	// No emptiness check is made here, unlike in RenameGroupCallback.
    	String pwd = parent.home.popup.getText();
    	ApiClient.getInstance().setGroupPwd(parent.groupId, pwd);
        parent.home.showLoadingDialog(R.string.processing);
    }
}
