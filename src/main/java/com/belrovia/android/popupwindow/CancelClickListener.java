/*
 * Closes the gender popup when its cancel button is tapped, acting on the popup it was built with.
 */
package com.belrovia.android.popupwindow;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	final GenderPopupWindow popup;
	
	CancelClickListener(GenderPopupWindow gender) {
		
		this.popup = gender;
	}
	
	@Override
	public final void onClick(View v1) {
		popup.dismiss();
	}
}
