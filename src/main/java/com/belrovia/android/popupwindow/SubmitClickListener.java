/*
 * Submit handler for the gender popup. It calls the popup's listener when one is set and leaves
 * the popup open.
 */
package com.belrovia.android.popupwindow;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {

	final GenderPopupWindow popup;
	
	SubmitClickListener(GenderPopupWindow popupWindow) {
		
		this.popup = popupWindow;
	}
	
	@Override
	public final void onClick(View v1) {
		if (popup.listener != null) {
			popup.listener.onClick();
		}
	}
}
