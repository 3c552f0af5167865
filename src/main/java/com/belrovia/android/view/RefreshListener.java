/*
 * Single-method refresh callback, with no arguments or result.
 */
package com.belrovia.android.view;

public interface RefreshListener {
	public void onRefresh();
}
