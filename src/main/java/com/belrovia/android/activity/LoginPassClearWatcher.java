/*
 * Shows the login screen's clear-password button while the password field holds any text, and
 * hides it once the field is empty. Only onTextChanged acts; the other two callbacks are empty.
 */
package com.belrovia.android.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class LoginPassClearWatcher implements TextWatcher {
	final LoginActivity loginActivity;
	
	LoginPassClearWatcher(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// INVISIBLE keeps the button's space in the layout, so the field does not shift as text
		// comes and goes.
		if (s.length() > 0) {
			loginActivity.clearPasswordButton.setVisibility(View.VISIBLE);
		} else {
			loginActivity.clearPasswordButton.setVisibility(View.INVISIBLE);
		}
	}
}
