/*
 * Runnable that performs the add-image action on the add-moment screen by passing its addImage
 * view to onClickAddImg, so the action can be posted.
 */
package com.belrovia.android.activity;

final class MomentAddImageRunnable implements Runnable {

	final MomentAddActivity momentAddActivity;
	
	MomentAddImageRunnable(MomentAddActivity momentAddActivity) {
		this.momentAddActivity = momentAddActivity;
	}

	@Override
	public void run() {
		momentAddActivity.onClickAddImg(momentAddActivity.addImage);
	}

}
