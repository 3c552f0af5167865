/*
 * Single-method callback for a cancel action, with no arguments or result.
 */
package com.belrovia.android.view;

public interface CancelListener {
	public void onCancel();
}
