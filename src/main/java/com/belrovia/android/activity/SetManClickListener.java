/*
 * Forwards a click to UserRegSexActivity.onClickSetMan with the clicked view.
 */
package com.belrovia.android.activity;

import android.view.View;

/**设置用户性别为男*/
final class SetManClickListener implements View.OnClickListener {
    
    final UserRegSexActivity activity;
    
    SetManClickListener(UserRegSexActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.onClickSetMan(v);
    }
}
