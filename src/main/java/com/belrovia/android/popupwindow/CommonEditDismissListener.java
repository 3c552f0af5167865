/*
 * Dismisses the edit popup when its root layout itself is tapped; initListeners installs it on
 * that root rather than on a button.
 */
package com.belrovia.android.popupwindow;

import android.view.View;

final class CommonEditDismissListener implements View.OnClickListener {

	final CommonEditPopupWindow popup;
	
	CommonEditDismissListener(CommonEditPopupWindow ceWindow) {
		
		this.popup = ceWindow;
	}
	
	@Override
	public final void onClick(View v1) {
		popup.dismiss();
	}
}
