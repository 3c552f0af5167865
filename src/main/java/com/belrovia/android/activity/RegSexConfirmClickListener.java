/*
 * Maps the checked radio button to a sex code, 1 for manRadio and 2 for womanRadio, and sends it
 * with ApiClient.sendUserEdit under setUserSex.
 */
package com.belrovia.android.activity;

import android.text.TextUtils;
import android.view.View;

import com.belrovia.android.api.ApiClient;

/**设置用户性别点击事件*/
final class RegSexConfirmClickListener implements View.OnClickListener {
    
    final UserRegSexActivity activity;
    
    RegSexConfirmClickListener(UserRegSexActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        String sex = "";
        if(activity.manRadio.isChecked()) {
            sex = "1";
        } else if(activity.womanRadio.isChecked()) {
            sex = "2";
        }
        // With neither button checked the code stays empty and nothing is sent.
        if(!TextUtils.isEmpty(sex)) {
            ApiClient.sendUserEdit("setUserSex", "sex", sex);
        }
    }
}
