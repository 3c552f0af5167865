package com.belrovia.android.activity;

import android.view.View;

/** 后退按钮事件 */
final class BackClickListener implements View.OnClickListener {

    final MomentsListsActivity activity;

    BackClickListener(MomentsListsActivity activity) {
        this.activity = activity;
    }

    /**
     * Finishing returns to the screen below the moments list.
     */
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
