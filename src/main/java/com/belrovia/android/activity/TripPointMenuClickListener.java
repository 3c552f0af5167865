/*
 * Shows the owner's menu popup centered over the clicked view after checking ownership and the
 * network.
 */
package com.belrovia.android.activity;

import android.view.Gravity;
import android.view.View;

import com.belrovia.android.api.ApiClient;
import com.belrovia.android.popupwindow.MenuPopupWindow;

/**
 * 更多按钮监听器
 * 
 *
 */
final class TripPointMenuClickListener implements View.OnClickListener {
    final TripPointListActivity activity;
    
    TripPointMenuClickListener(TripPointListActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public final void onClick(View v) {
		/**
		 * 不是创建用户，则不显示
		 */
		if(!activity.isOwner) {
			return;
		}
		
		// With no network, only the weak-network notice appears; otherwise useTripImage runs
		// first, and each click creates a new MenuPopupWindow that replaces activity.menuPopup and
		// has its secret and puzzle entries hidden.
		if(!ApiClient.getInstance().isNetworkAvailable()) {
			TripPointListActivity.showNetWeak(activity);
		} else {
			TripPointListActivity.useTripImage(activity);
			
			activity.menuPopup = new MenuPopupWindow(activity);
			activity.menuPopup.hideSecretAndPuzzle();
			activity.menuPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	}
}
