/*
 * Callback that receives the side a switcher has just moved to.
 */
package com.belrovia.android.view;

public interface SwitchListener {
	public void onClick(SwitchSide side);
}
