package com.belrovia.android.activity;

import android.view.View;

/**
 * The pay button hands the loaded payment to the payment SDK through OrderPayActivity.pay.
 */
final class OrderPayClickListener implements View.OnClickListener {

	final OrderPayActivity activity;

	OrderPayClickListener(OrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pay();
	}
}
