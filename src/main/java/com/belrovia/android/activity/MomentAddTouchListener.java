/*
 * Touch handler that hides the delete control on the add-moment screen at the start of each touch.
 * It pairs with the long-press handler, which shows that control.
 */
package com.belrovia.android.activity;

import android.view.MotionEvent;
import android.view.View;

final class MomentAddTouchListener implements View.OnTouchListener {

	final MomentAddActivity momentAddActivity;
	
	MomentAddTouchListener(MomentAddActivity momentAddActivity) {
		this.momentAddActivity = momentAddActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			MomentAddActivity.showCtrl(momentAddActivity.deleteImage, false);
			break;
		}
		// Returning false lets the view keep processing the touch, so clicks and long presses
		// still work.
		return false;
	}

}
