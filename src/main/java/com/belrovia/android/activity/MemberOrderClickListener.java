package com.belrovia.android.activity;

import android.view.View;

import com.belrovia.android.api.ApiClient;
import com.belrovia.android.util.JSONHelper;

/**
 * Checks every member form, then sends the members of the order ("InsuerAdd"); the
 * MemberSubmitResponse closes the loading dialog and runs the command that comes with it.
 */
final class MemberOrderClickListener implements View.OnClickListener {

	final OrderMemberActivity activity;

	MemberOrderClickListener(OrderMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.checkMemberViews(activity.memberViews)) {
			return;
		}
		activity.showLoadingDialog();
		ApiClient.getInstance().addInsuerOrder(activity.tradeNo, JSONHelper.reflectToJson(activity.buildInsuerList()));
	}
}
