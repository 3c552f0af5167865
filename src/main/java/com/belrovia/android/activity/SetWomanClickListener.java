/*
 * Forwards a click to UserRegSexActivity.onClickSetWMan with the clicked view.
 */
package com.belrovia.android.activity;

import android.view.View;

/**设置用户性别为女*/
final class SetWomanClickListener implements View.OnClickListener {
    
    final UserRegSexActivity activity;
    
    SetWomanClickListener(UserRegSexActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.onClickSetWMan(v);
    }
}
