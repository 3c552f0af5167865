/*
 * Runnable that forces the soft keyboard open for the edit screen's text field. It gets the input
 * method service from the field's own context.
 */
package com.belrovia.android.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class SimpleEditShowKeyboardRunnable implements Runnable {

    final SimpleEditActivity activity;
    
    SimpleEditShowKeyboardRunnable(SimpleEditActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        InputMethodManager imm = (InputMethodManager) this.activity
            .editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard to stay open until it is closed explicitly.
        imm.showSoftInput(this.activity.editText, InputMethodManager.SHOW_FORCED);
    }
}
