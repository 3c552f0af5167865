/*
 * Cancel-button handler for the edit popup; it only dismisses, so no submit callback runs and the
 * typed text is left in place.
 */
package com.belrovia.android.popupwindow;

import android.view.View;

final class CommonEditCancelListener implements View.OnClickListener {

	final CommonEditPopupWindow popup;
	
	CommonEditCancelListener(CommonEditPopupWindow ceWindow) {
		
		this.popup = ceWindow;
	}
	
	@Override
	public final void onClick(View v1) {
		popup.dismiss();
	}
}
