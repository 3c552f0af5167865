/*
 * Lets the logged-in user pay coins to another member. openPayPage passes the receiver's id and
 * name. onCreate fills the screen, asks the server to reload the current user's data, and shows
 * the balance already held locally. onClickPay validates the amount and sends a request tagged
 * "USERPAY". onServerResponse uses that tag to clear the form and show the new balance, and
 * redraws the balance when account data for the current user arrives.
 */
package com.belrovia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripAccountResponse;
import com.belrovia.android.api.TripRequestResult;
import com.belrovia.android.util.IdParser;
import com.belrovia.android.util.SysIniManager;

/**
 * 会员支付给会员 要输入：1、支付金额 2、支付备注
 * 
 * 
 */
public class UserPayActivity extends BaseActivity {
	private EditText amountEdit;
	private EditText remarkEdit;
	private TextView receiverText;
	private TextView balanceText;
	private TextView tipsText;
	private String userId;
	private String userName = "";

	/**
	 * The extras "userid" and "usrName" are read back in onCreate; userId must not be null, since
	 * onClickPay calls equals on it.
	 */
	static public void openPayPage(Context context, String userId, String name) {
		Intent intent = new Intent(context, UserPayActivity.class);
		intent.putExtra("userid", userId);
		intent.putExtra("usrName", name);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_pay);
		this.initViews();
		this.headerBar().setTitle("嗨币");

		// Runs before the extras are read; a later TripAccountResponse for the current user
		// redraws the balance through refreshBalance.
		ApiClient.getInstance().loadFriendCount(app().getCurrentUserId());

		userId = getIntent().getStringExtra("userid");
		userName = getIntent().getStringExtra("usrName");
		amountEdit = (EditText) this.findViewById(R.id.etAmount);
		remarkEdit = (EditText) this.findViewById(R.id.etRemark);
		receiverText = (TextView) this.findViewById(R.id.tvReceiver);
		balanceText = (TextView) this.findViewById(R.id.tvbalance);
		tipsText = (TextView)this.findViewById(R.id.tv_userpay_tips);
		receiverText.setText(userName);
		if (app().isLoggedIn()) {
			refreshBalance();
		}
		if (tipsText != null) {
			String tips = SysIniManager.getInstance().getValueByKey(
					SysIniManager.TYPE_SYSTEM, SysIniManager.KEY_HAPPYPAY_BRIEF);
			tipsText.setText(tips);
		}
	}

	private void refreshBalance() {
		// Shows the balance from the locally held current user, so it is only as fresh as the last
		// account reload.
		balanceText.setText("" + app().getCurrentUser().value);
	}

	@Override
	public void onServerResponse(BaseResult r) {
		super.onServerResponse(r);
		if (r instanceof TripRequestResult) {
			TripRequestResult tr = (TripRequestResult) r;
			// Only results carrying the "USERPAY" tag that onClickPay sends are handled here.
			if (tr.getExtraMessage().equals("USERPAY")) {
				if (tr.isSuccess()) {
					showCustomToast("支付成功");
					amountEdit.setText("");
					remarkEdit.setText("");
					((TextView) this.findViewById(R.id.tvbalance)).setText(("" + tr
							.getResult()));
					ApiClient.getInstance().loadFriendCount(app().getCurrentUserId());
				} else {
					showCustomToast(tr.getMsg());
				}
			}
		} else if (r instanceof TripAccountResponse) {
			TripAccountResponse aResponse = (TripAccountResponse) r;
			if (aResponse.isSuccess()) {
				if (app().isCurrentUser(aResponse.account.userId)) {
					refreshBalance();
				}
			}
		}

	}

	@Override
	protected void initEvents() {
	}

	public void back(View v) {
		this.finish();
	}

	public void onClickPay(View v) {
		// Checks run in this order: paying yourself, an amount of zero or less, then an amount
		// above the balance; with a balance of 50, entering 60 shows "余额不足" and sends nothing.
		int amount = IdParser.parseIntSafe(amountEdit.getText().toString());
		String remark = remarkEdit.getText().toString();
		String receiver = userId;
		if (app().isLoggedIn()) {
			// The receiver is a String id, so the current user's numeric id is turned into a
			// string before comparing.
			if (receiver.equals("" + app().getCurrentUser().userId)) {
				showCustomToast("不能给自己支付");
			} else if (amount <= 0) {
				showCustomToast("请输入嗨币数量");
			} else if (amount > app().getCurrentUser().value) {
				showCustomToast("余额不足");
			} else {
				showLoadingDialog("正在支付...");
				ApiClient.createInstance().sendUserPay("USERPAY",
						receiver, amount, remark, "");
			}
		} else {
			showCustomToast("请先登录");
		}
	}
}
