/*
 * Touch listener that hides the soft keyboard whenever the window's soft input mode is not exactly
 * SOFT_INPUT_STATE_HIDDEN.
 */
package com.belrovia.android.fleet;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardOnTouchListener implements View.OnTouchListener {
    final Activity activity;
    private final InputMethodManager inputMethodManager;

    HideKeyboardOnTouchListener(Activity activity, InputMethodManager inputMethodManager) {
        this.activity = activity;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The whole softInputMode value is compared, so a mode that combines the hidden state with
        // adjust flags does not match, and the keyboard is still hidden.
        if (activity.getWindow().getAttributes().softInputMode != 
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            // With no focused view there is no window token to pass, so nothing is hidden.
            if (activity.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it.
        return false;
    }
}
