/*
 * Click handler that calls resetReplyInput on the moment detail screen and does nothing else.
 */
package com.belrovia.android.activity;

import android.view.View;

final class MomentDetailClickListener implements View.OnClickListener {

	final MomentDetailActivity momentDetailActivity;
	
	MomentDetailClickListener(MomentDetailActivity momentDetailActivity) {
		this.momentDetailActivity = momentDetailActivity;
	}
	
	@Override
	public void onClick(View v) {
		momentDetailActivity.resetReplyInput();
	}

}
