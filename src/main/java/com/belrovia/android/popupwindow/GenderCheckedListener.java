/*
 * Checked-change listener for the gender radio group. It does nothing, so a new choice is only
 * seen when getSelectedGenderId is read.
 */
package com.belrovia.android.popupwindow;

import android.widget.RadioGroup;

final class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {

	final GenderPopupWindow popup;
	
	GenderCheckedListener(GenderPopupWindow gender) {
		
		this.popup = gender;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup rGroup, int id) {
	}
}
