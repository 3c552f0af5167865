/*
 * Callback that receives the index of the selected position.
 */
package com.belrovia.android.view;

public interface PageSelectListener {
	public void onPositionSelected(int pos);
}
