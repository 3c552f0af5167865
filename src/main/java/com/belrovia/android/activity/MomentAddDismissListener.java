/*
 * When the popup window closes, this sets the add-moment screen's background alpha back to 1.0,
 * which is fully opaque.
 */
package com.belrovia.android.activity;

import android.widget.PopupWindow;

final class MomentAddDismissListener implements PopupWindow.OnDismissListener {

	final MomentAddActivity momentAddActivity;
	
	MomentAddDismissListener(MomentAddActivity momentAddActivity) {
		this.momentAddActivity = momentAddActivity;
	}
	
	@Override
	public void onDismiss() {
		momentAddActivity.setBackgroundAlpha(1.0F);
	}

}
