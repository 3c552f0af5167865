/*
 * Dismisses the gender popup when its content layout itself is tapped; initListeners installs it
 * on that layout.
 */
package com.belrovia.android.popupwindow;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	final GenderPopupWindow popup;
	
	DismissClickListener(GenderPopupWindow popupWindow) {
		
		this.popup = popupWindow;
	}
	
	@Override
	public final void onClick(View v1) {
		popup.dismiss();
	}
}
