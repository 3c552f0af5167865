/*
 * Submit handler for the edit popup. It calls the popup's listener when one is set and does not
 * dismiss the popup itself.
 */
package com.belrovia.android.popupwindow;

import android.view.View;

final class CommonEditSubmitListener implements View.OnClickListener {

	final CommonEditPopupWindow popup;
	
	CommonEditSubmitListener(CommonEditPopupWindow ceWindow) {
		
		this.popup = ceWindow;
	}
	
	@Override
	public final void onClick(View v1) {
		if (popup.listener != null) {
			popup.listener.onClick();
		}
	}
}
