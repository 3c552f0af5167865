package com.belrovia.android.activity;

import android.view.View;

/**
 * 更多菜单按钮监听器
 * 
 *
 */
final class TripPointMoreClickListener implements View.OnClickListener {
    final TripPointListActivity activity;
    
    TripPointMoreClickListener(TripPointListActivity activity) {
        this.activity = activity;
    }
    
	/**
	 * Delegates to the activity's static showMoreMenu, passing the tapped view.
	 */
	@Override
	public final void onClick(View v) {
		TripPointListActivity.showMoreMenu(activity, v);
	}
}
