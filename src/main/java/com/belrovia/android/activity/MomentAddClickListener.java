/*
 * Click handler for the delete control on the add-moment screen. It shows the add-image button
 * again, hides the preview and delete controls, and sets the activity's imageId back to 0.
 */
package com.belrovia.android.activity;

import android.view.View;

final class MomentAddClickListener implements View.OnClickListener {

	final MomentAddActivity momentAddActivity;
	
	MomentAddClickListener(MomentAddActivity momentAddActivity) {
		this.momentAddActivity = momentAddActivity;
	}

	@Override
	public void onClick(View v) {
		MomentAddActivity.showCtrl(momentAddActivity.addImage, true);
		MomentAddActivity.showCtrl(momentAddActivity.showImage, false);
		MomentAddActivity.showCtrl(momentAddActivity.deleteImage, false);
		momentAddActivity.imageId = 0;
	}
	
}
