/*
 * Closes the group home screen by finishing GroupHomeActivity when the bound view is clicked.
 */
package com.belrovia.android.activity;

import android.view.View;

/** 关闭win */
final class GroupHomeCloseListener implements View.OnClickListener {
    
    final GroupHomeActivity activity;
    
    GroupHomeCloseListener(GroupHomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
