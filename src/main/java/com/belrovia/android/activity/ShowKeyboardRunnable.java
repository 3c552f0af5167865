/*
 * Gives the comment input focus and then toggles the soft keyboard through InputMethodManager.
 */
package com.belrovia.android.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 显示键盘线程
 * 
 *
 */
final class ShowKeyboardRunnable implements Runnable {
    final CommentAddActivity activity;
    
    ShowKeyboardRunnable(CommentAddActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public final void run() {
		activity.contentInput.setFocusable(true);
		activity.contentInput.setFocusableInTouchMode(true);
		// Focus comes before the toggle so the keyboard that appears types into contentInput;
		// because toggleSoftInput flips the current state, running this while the keyboard is open
		// hides it.
		activity.contentInput.requestFocus();
		
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
