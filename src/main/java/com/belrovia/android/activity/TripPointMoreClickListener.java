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
	 * Shows the owner's menu popup below the tapped view.
	 */
	@Override
	public final void onClick(View v) {
		TripPointListActivity.showSharePopup(activity, v);
	}
}
