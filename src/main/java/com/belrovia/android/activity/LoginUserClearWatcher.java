/*
 * Shows the login screen's clear-account button while the account field holds any text, and hides
 * it once the field is empty. Only onTextChanged acts; the other two callbacks are empty.
 */
package com.belrovia.android.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class LoginUserClearWatcher implements TextWatcher {
	final LoginActivity loginActivity;
	
	LoginUserClearWatcher(LoginActivity loginActivity) {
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
			loginActivity.clearAccountButton.setVisibility(View.VISIBLE);
		} else {
			loginActivity.clearAccountButton.setVisibility(View.INVISIBLE);
		}
	}
}
