/*
 * Keeps one EditText's text a decimal below 100 with at most one digit after the point, by
 * re-setting the text after each change.
 */
package com.belrovia.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class DecimalInputWatcher implements TextWatcher {

	final BaseActivity activity;
	private final EditText editText;

	DecimalInputWatcher(BaseActivity activity, final EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (s == null || s.equals("")) {
			return;
		}

		try {
			String str = s.toString();
			int index = str.indexOf(".");
			if (index == 0) {
				editText.setText("");
			} else if (index > 0 && 3 == str.length() - index) {
				editText.setText(str.subSequence(0, str.length() - 1));
			}
			if (str.endsWith("..")) {
				editText.setText(str.subSequence(0, str.length() - 1));
			}

			// Values of 100 or more are cut to their first two characters, so "150" becomes "15".
			// Text that does not parse as a float throws, and the catch ignores it.
			if (100F <= Float.parseFloat(str)) {
				editText.setText(str.substring(0, 2));
			}
		} catch (Exception ignored) {

		}
	}

}
