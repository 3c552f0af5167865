package com.belrovia.android.activity;

import android.view.View;

import com.belrovia.android.BaseActivity;
import com.belrovia.android.ParamBundle;

/**
 * The result page's button runs the command that came with the result ("icmd"); without one it
 * closes the page.
 */
final class PayResultClickListener implements View.OnClickListener {

	final OrderPayResultActivity activity;
	private final ParamBundle command;

	PayResultClickListener(OrderPayResultActivity activity, ParamBundle command) {
		this.activity = activity;
		this.command = command;
	}

	@Override
	public void onClick(View v) {
		if (command != null) {
			BaseActivity.emMsgCmdHandler(activity, command);
		} else {
			activity.finish();
		}
	}
}
