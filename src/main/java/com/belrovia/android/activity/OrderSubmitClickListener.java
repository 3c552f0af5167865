package com.belrovia.android.activity;

import android.view.View;

import com.belrovia.android.adapter.FeeListAdapter;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.entity.BookerEntity;
import com.belrovia.android.entity.OrderEntity;
import com.belrovia.android.util.JSONHelper;

import java.util.List;

/**
 * Fills the booker from the form (fillBooker checks name and mobile number), then sends the order
 * with its fees and remark ("OrderAdd"); the OrderSubmitResponse closes the loading dialog and
 * runs the command that comes with it.
 */
final class OrderSubmitClickListener implements View.OnClickListener {

	final OrderActivity activity;

	OrderSubmitClickListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BookerEntity booker = new BookerEntity();
		if (!activity.fillBooker(booker, activity.preName.getText().toString().trim(),
				activity.prePhone.getText().toString().trim())) {
			return;
		}
		booker.setEmail(activity.preMail.getText().toString().trim());
		List fees = activity.adapter != null ? activity.adapter.getItems() : null;
		OrderEntity order = new OrderEntity();
		order.setBooker(booker);
		order.setFee_list(fees);
		order.setTotal_fee(FeeListAdapter.calculateTotalFee(fees));
		order.setRemark(activity.remarkInput.getText().toString().trim());
		activity.showLoadingDialog();
		ApiClient.getInstance().addOrder(String.valueOf(activity.tripId), JSONHelper.reflectToJson(order));
	}
}
