/*
 * Task posted by showEditor that toggles the soft keyboard through the edit field's context.
 * Because it is a toggle, it would hide a keyboard that is already showing.
 */
package com.belrovia.android.popupwindow;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardTask implements Runnable {

	final CommonEditPopupWindow popup;
	
	ShowKeyboardTask(CommonEditPopupWindow ceWindow) {
		
		this.popup = ceWindow;
	}
	
	@Override
	public final void run() {
		InputMethodManager inputManager = (InputMethodManager) popup.editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
