/*
 * Shows a trip's fee order: it takes a trip id from the launching intent, asks ApiClient for the
 * order and fills a ListView whose header shows the trip text and whose footer holds the booker's
 * contact inputs. initViews must run after setContentView because it looks up views in that
 * layout. onCreate then shows a loading dialog and fires loadOrder, and the reply arrives later in
 * onServerResponse, which dismisses the dialog. Fee rows come from the reply through a
 * FeeListAdapter that is built once and refreshed on later loads. Submission replies come through
 * the same callback, which forwards any server command to emMsgCmdHandler or toasts the error.
 */
package com.belrovia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.adapter.FeeListAdapter;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.OrderInfoResponse;
import com.belrovia.android.api.OrderSubmitResponse;
import com.belrovia.android.entity.BookerEntity;
import com.belrovia.android.entity.OrderEntity;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.IdParser;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderActivity extends BaseActivity {
	
	/**
	 * The trip id travels as a String extra under "tripId", and initViews parses it back to an
	 * int.
	 */
	public static void start(Context context, String tripId) {
		Intent intent = new Intent(context, OrderActivity.class);
		intent.putExtra("tripId", tripId);
		context.startActivity(intent);
	}
	
	/**
	 * Parsed from the "tripId" extra with IdParser.parseIntSafe, then turned back into text for
	 * loadOrder in onCreate.
	 */
	int tripId;
	private ListView proList;
	private LinearLayout headerView;
	private LinearLayout footerView;
	private Button nextButton;
	
	// header
	private TextView tripTitle;
	private TextView tripNotice;
	
	// footer
	EditText preName;
	EditText prePhone;
	EditText preMail;
	private EditText preId;
	EditText remarkInput;
	private TextView preRemark;
	
	TextView payableText;
	
	/**
	 * Copies name and mobile into the booker, returning false after a toast at the first failing
	 * check. The name is written before the phone is tested, so a false result can still leave the
	 * new name on the booker. A phone must be 11 digits starting with 13, with 15 followed by any
	 * digit but 4, or with one of the listed 18 prefixes: "13812345678" passes and "15412345678"
	 * fails.
	 */
	public final boolean fillBooker(BookerEntity booker, String name, String tel) {
		
		if (!AppUtils.isBlank(name)) {
			booker.setName(name);
		} else {
			showCustomToast("名字不能为空");
			return false;
		}
		
		boolean isMobile = false;
		
		// A blank phone skips the pattern, so isMobile stays false and the same re-enter toast is
		// shown.
		if (!AppUtils.isBlank(tel)) {
			Pattern pattern = Pattern.compile("^((13[0-9])|(15[^4])|(18[0,5-9]))[0-9]{8}$");  
			Matcher matcher = pattern.matcher(tel);  
			isMobile = matcher.matches();
		}
		
		if (isMobile) {
			booker.setTel(tel);
		} else {
			showCustomToast("请重新输入手机号码");
			return false;
		}
		return true;
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		
		if (headerBar() != null) {
			headerBar().setTitle((CharSequence) "行程付费");
		}
		
		this.tripId = IdParser.parseIntSafe(getIntent().getStringExtra("tripId"));
		
		this.payableText = (TextView) this.findViewById(R.id.tv_payable);
		this.nextButton = (Button) this.findViewById(R.id.btn_next);
		this.proList = (ListView) this.findViewById(R.id.list_pro);
	
		// 	HEADER
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated without a parent so the layout can be handed to the ListView as its header, and
		// likewise for the footer below.
		this.headerView = (LinearLayout) inflater.inflate(R.layout.activity_order_head, null);
		this.tripTitle = (TextView) headerView.findViewById(R.id.tv_trip_title);
		this.tripNotice = (TextView) headerView.findViewById(R.id.tv_trip_notice);
		
		// FOOTER
		this.footerView = (LinearLayout) inflater.inflate(R.layout.activity_order_foot, null);
		this.preName = (EditText) footerView.findViewById(R.id.edt_pre_name);
		this.preName.setInputType(InputType.TYPE_CLASS_TEXT);
		
		this.prePhone = (EditText) footerView.findViewById(R.id.edt_pre_phone);
		this.prePhone.setInputType(InputType.TYPE_CLASS_PHONE);
		
		this.preMail = (EditText) footerView.findViewById(R.id.edt_pre_mail);
		this.preMail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		
		this.remarkInput = (EditText) footerView.findViewById(R.id.edt_remark);
		
		this.preId = (EditText) footerView.findViewById(R.id.edt_pre_id);

		this.preRemark = (TextView) footerView.findViewById(R.id.tv_pre_remark);
		
		this.nextButton.setOnClickListener(new OrderSubmitClickListener(this));
		
		// Header and footer are attached here, before onServerResponse sets the adapter, which is
		// the order older ListView versions require.
		this.proList.addHeaderView(headerView);
		this.proList.addFooterView(footerView);
		
	}
	OrderEntity order;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		this.initViews();
		// The dialog is dismissed in onServerResponse once the order reply arrives, whether or not
		// it succeeded.
		this.showLoadingDialog();
		
		ApiClient.getInstance().loadOrder(String.valueOf(tripId));
	}
	public FeeListAdapter adapter;
	@Override
	public void onServerResponse(BaseResult baseResponse) {
		super.onServerResponse(baseResponse);
		if (baseResponse instanceof OrderInfoResponse) {
			OrderInfoResponse orderInfoResponse = (OrderInfoResponse) baseResponse;
			
			if (orderInfoResponse.isSuccess()) {
				this.order = orderInfoResponse.entity;
				if (order != null) {
					headerBar().setTitle((CharSequence) this.order.getTitle());
					tripTitle.setText(this.order.getContent());
					tripNotice.setText(this.order.getTip());
					preRemark.setText(this.order.getRemark());
					
					// "##0.00" always prints two decimals and at least one integer digit: 12.5
					// becomes "12.50" and 0 becomes "0.00".
					DecimalFormat df = new DecimalFormat("##0.00");
					String total = df.format(order.getTotal_fee());
					payableText.setText(total);
					
					BookerEntity booker = this.order.getBooker();
					if (booker != null) {
						this.preName.setText(booker.getName());
						this.prePhone.setText(booker.getTel());
						this.preMail.setText(booker.getEmail());
						// The server may send the literal text "null" for a missing ID card, and
						// in that case the field keeps its layout text.
						if (!booker.getId_card().equals("null")) {
							preId.setText(booker.getId_card());
						}
					}
				}
				// A failed-to-parse or absent order falls back to an empty list, so the adapter is
				// never built on null.
				List feeList = this.order != null ? this.order.getFee_list() : null;
				
				if (feeList == null) {
					feeList = new ArrayList<>();
				}
				// The adapter is built once with the payable text view and the list. Later replies
				// only swap its items and notify the list.
				if (this.adapter == null) {
					this.adapter = new FeeListAdapter(this, feeList, this.payableText, this.proList);
					this.proList.setAdapter(this.adapter);
				} else {
					this.adapter.setItems(feeList);
					this.adapter.notifyDataSetChanged();
				}
			}
			// Runs for failed replies too, and a failed order load shows no toast.
			this.dismissLoadingDialog();
		} else if (baseResponse instanceof OrderSubmitResponse) {
			OrderSubmitResponse orderSubmitResponse = (OrderSubmitResponse) baseResponse;
			
			if (orderSubmitResponse.isSuccess()) {
				// A successful submit without a command leaves the screen as it is.
				if (orderSubmitResponse.getCommand() != null) {
					emMsgCmdHandler(this, orderSubmitResponse.getCommand());
				}
			} else {
				String msg = orderSubmitResponse.getMsg();
				showCustomToast(AppUtils.isBlank(msg) ? "订单提交失败" : msg);
			}
			this.dismissLoadingDialog();
		}
		
	}
}
