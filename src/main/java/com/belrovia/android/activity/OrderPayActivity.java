/*
 * Shows payment details for a trade number and starts a payment through the PayActivity base
 * class. onCreate sets the layout, shows a loading dialog and requests the payment with
 * loadPayment. onServerResponse stores the returned entity, fills the fields and switches the pay
 * button's clickability. pay() reads that stored entity, so it only passes values after a
 * successful load and otherwise toasts a refresh hint. A PayCommandResponse reply hands any server
 * command to emMsgCmdHandler.
 */
package com.belrovia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.pay.PayActivity;
import com.bolaa.ichehi.R;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.OrderPaymentResponse;
import com.belrovia.android.api.PayCommandResponse;
import com.belrovia.android.entity.OrderPaymentEntity;
import com.belrovia.android.util.AppUtils;

import java.text.DecimalFormat;

public class OrderPayActivity extends PayActivity {
	public static void start(Context context, String tradeNo) {
		Intent intent = new Intent(context, OrderPayActivity.class);
		intent.putExtra("tradeNo", tradeNo);
		context.startActivity(intent);
	}
	
	private String tradeNo;
	Button payButton;
	
	/**
	 * Set only from a successful reply with a non-null entity, and pay() depends on it.
	 */
	OrderPaymentEntity payment;
	
	private TextView paymentTitle;
	private TextView paymentFee;
	private TextView tradeNoText;
	private TextView descriptionText;
	private TextView amountText;
	
	/**
	 * Passes the trade number, the content twice, the amount fee and back URL as text, and the pay
	 * button to the base class method a. String concatenation turns the amount and the URL into
	 * text.
	 */
	void pay() {
		if (this.payment != null) {
			super.a(payment.getTrade_no(), payment.getContent(), payment.getContent(),
					"" + payment.getAmount_fee(), "" + payment.getBack_url(), payButton);
		} else {
			showCustomToast("参数错误，请刷新重试");
		}
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		
		if (this.headerBar() != null) {
			this.headerBar().setTitle((CharSequence) "订单支付");
		}
		
		this.tradeNo = this.getIntent().getStringExtra("tradeNo");
		
		this.paymentTitle = (TextView) this.findViewById(R.id.tv_payment_title);
		
		this.paymentFee = (TextView) this.findViewById(R.id.tv_payment_fee);
	
		this.tradeNoText = (TextView) this.findViewById(R.id.tv_payment_trade_no);
		
		this.descriptionText = (TextView) this.findViewById(R.id.tv_payment_description);
		
		this.amountText = (TextView) this.findViewById(R.id.tv_payment_amount);
		
		this.payButton = (Button) this.findViewById(R.id.btn_pay);
		this.payButton.setOnClickListener(new OrderPayClickListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pay);
		this.initViews();
		this.showLoadingDialog();
		
		ApiClient.getInstance().loadPayment(tradeNo);
	}

	@Override
	public void onServerResponse(BaseResult baseResponse) {
		super.onServerResponse(baseResponse);
		if (baseResponse instanceof OrderPaymentResponse) {
			OrderPaymentResponse orderPayInfoResponse = (OrderPaymentResponse) baseResponse;
			if (orderPayInfoResponse.isSuccess()) {
				OrderPaymentEntity payment = orderPayInfoResponse.entity;
				if (payment != null) {
					this.payment = payment;
					
					// Clickable only once an entity is loaded; a success without one disables it,
					// and a failed reply leaves it as it was.
					payButton.setClickable(true);
					
					headerBar().setTitle((CharSequence) payment.getTitle());
					
					paymentTitle.setText(payment.getContent());
					
					// The total fee arrives as text and is parsed before formatting, so "88.5"
					// shows as "88.50 元".
					float f = Float.parseFloat(payment.getTotal_fee());
					DecimalFormat df = new DecimalFormat("##0.00");//显示价格
					String total = df.format(f);
					
					paymentFee.setText(total + " " + "元");
					
					tradeNoText.setText(payment.getTrade_no());
					
					descriptionText.setText(payment.getDescription());
					
					// The amount fee is formatted directly and written with no space before the
					// unit, so 3 shows as "3.00元".
					DecimalFormat df1 = new DecimalFormat("##0.00");//显示价格
					String total1 = df1.format(payment.getAmount_fee());
					
					amountText.setText(total1 + "元");
				} else {
					payButton.setClickable(false);
				}				
				
			} else {
				String msg = orderPayInfoResponse.getMsg();
				showCustomToast(AppUtils.isBlank(msg) ? "获取订单失败" : msg);
			}
			// Runs after both success and failure of the payment load.
			this.dismissLoadingDialog();
		} else if (baseResponse instanceof PayCommandResponse) {
			PayCommandResponse emptyResponse = (PayCommandResponse) baseResponse;
			
			// A failed pay command reply shows no message; only the dialog is dismissed.
			if (emptyResponse.isSuccess()) {
				if (emptyResponse.getCommand() != null) {
					emMsgCmdHandler(this, emptyResponse.getCommand());
				}
			}
			this.dismissLoadingDialog();
		}
	}
}
