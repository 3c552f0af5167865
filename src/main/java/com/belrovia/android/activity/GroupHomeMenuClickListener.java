/*
 * Forwards a tap on the top button to the static GroupHomeActivity.showCoverMenu, passing the
 * activity and the tapped view.
 */
package com.belrovia.android.activity;

import android.view.View;

/**车队首页顶部按钮*/
final class GroupHomeMenuClickListener implements View.OnClickListener {
    
    final GroupHomeActivity activity;
    
    GroupHomeMenuClickListener(GroupHomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        GroupHomeActivity.showCoverMenu(activity, v);
    }
}
