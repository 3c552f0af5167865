/*
 * Editor-action handler for the edit popup's field. It returns false for every action, so the
 * action is not consumed and default handling continues.
 */
package com.belrovia.android.popupwindow;

import android.view.KeyEvent;
import android.widget.TextView;

final class CommonEditorActionListener implements TextView.OnEditorActionListener {

	final CommonEditPopupWindow popup;
	
	CommonEditorActionListener(CommonEditPopupWindow ceWindow) {
		
		this.popup = ceWindow;
	}
	
	@Override
	public final boolean onEditorAction(TextView v1, int actionId, KeyEvent event) {
        return false;
	}
}
