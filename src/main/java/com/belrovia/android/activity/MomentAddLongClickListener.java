/*
 * Long-press handler that reveals the delete control on the add-moment screen.
 */
package com.belrovia.android.activity;

import android.view.View;

final class MomentAddLongClickListener implements View.OnLongClickListener {

	final MomentAddActivity momentAddActivity;
	
	MomentAddLongClickListener(MomentAddActivity momentAddActivity) {
		this.momentAddActivity = momentAddActivity;
	}

	@Override
	public boolean onLongClick(View v) {
		MomentAddActivity.showCtrl(momentAddActivity.deleteImage, true);
		// Returning false leaves the long press unconsumed, so the view can still handle the
		// gesture afterwards.
		return false;
	}

}
