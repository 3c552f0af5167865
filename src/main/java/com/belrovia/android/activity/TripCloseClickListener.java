/*
 * Closes the trip search screen by finishing TripSearchActivity on click.
 */
package com.belrovia.android.activity;

import android.view.View;

/**关闭按钮事件*/
final class TripCloseClickListener implements View.OnClickListener {
    
    final TripSearchActivity activity;
    
    TripCloseClickListener(TripSearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
