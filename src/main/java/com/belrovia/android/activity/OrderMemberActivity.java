/*
 * Collects details for each member of an order named by a trade number. It loads the pay info for
 * that trade, inflates one editable row per listed member into a container, and later validates
 * and packs those rows for submission. memberViews keeps the inflated rows in order, and
 * checkMemberViews and buildInsuerList both walk that list, reading each row's widgets back by id.
 * The widget fields titleItem, touristName and the rest are shared scratch references that each
 * loop points at its current row, so after a loop they hold the last row visited. Replies to the
 * member submission pass a server command to OrderActivity.emMsgCmdHandler or show the server's
 * error.
 */
package com.belrovia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.MemberSubmitResponse;
import com.belrovia.android.api.OrderPayInfoResponse;
import com.belrovia.android.entity.InsuerEntity;
import com.belrovia.android.entity.InsuerListEntity;
import com.belrovia.android.entity.OrderPayInfoEntity;
import com.belrovia.android.util.AppUtils;
import com.tencent.open.utils.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class OrderMemberActivity extends BaseActivity {
	
	/**
	 * The trade number travels as the "tradeNo" extra; initViews reads it back and onCreate passes
	 * it to loadInsuer.
	 */
	public static void start(Context context, String tradeNo) {
		Intent intent = new Intent(context, OrderMemberActivity.class);
		intent.putExtra("tradeNo", tradeNo);
		context.startActivity(intent);
	}
	
	String tradeNo;
	
	private Button nextButton;
	
	// header
	private TextView payableText;
	
	/**
	 * Rows inflated for the current pay info, in the order the server listed members. The list is
	 * replaced with a new one on each successful load.
	 */
	List memberViews;
	
	TextView titleItem;
	
	EditText touristName;
	
	EditText touristId;
	
	EditText touristTel;
	
	EditText touristRemark;	
	
	private TextView tripTitle;
	
	private TextView tripNotice;
	
	private LinearLayout addMemberLayout;
	
	private OrderPayInfoEntity payInfo;
	
	private LayoutInflater inflater;
	
	// Validates name, mobile number and ID card number of every member view
	boolean checkMemberViews(List views) {
		// A null or empty list passes with true. Rows are checked in order, and the first failure
		// stops with a toast prefixed by that row's title, so a row titled "A" with no name gives
		// "A的名字不能为空".
		if (views != null && views.size() > 0) {
			for (int i = 0; i < views.size(); i++) {
				View view = (View) views.get(i);
				titleItem = (TextView) view.findViewById(R.id.tv_title_item);
				touristName = (EditText) view.findViewById(R.id.edt_tourist_name);
				touristTel = (EditText) view.findViewById(R.id.edt_tourist_tel);
				touristId = (EditText) view.findViewById(R.id.edt_tourist_id);
				String name = touristName.getText().toString();
				String tel = touristTel.getText().toString();
				String idCard = touristId.getText().toString();
				String title = titleItem.getText().toString();
				if (AppUtils.isBlank(name)) {
					showCustomToast(title + "的名字不能为空");
					return false;
				}
				// Same mobile pattern as OrderActivity.fillBooker: 11 digits behind a 13, a 15 not
				// followed by 4, or one of the listed 18 prefixes.
				if (AppUtils.isBlank(tel)
						|| !Pattern.compile("^((13[0-9])|(15[^4])|(18[0,5-9]))[0-9]{8}$").matcher(tel).matches()) {
					showCustomToast(title + "的手机号码错误");
					return false;
				}
				// Accepted ID forms are 15 digits, 18 digits, or 17 digits followed by x or X:
				// "11010519491231002X" passes and a 16-digit number fails.
				if (AppUtils.isBlank(idCard) || !(idCard.matches("[0-9]{17}[xX]{1}")
						|| idCard.matches("[0-9]{15}") || idCard.matches("[0-9]{18}"))) {
					showCustomToast(title + "的身份证号码错误");
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Packs every member row into an InsuerEntity in row order and wraps them in a new
	 * InsuerListEntity, which is also kept in insuerListEntity. It does no validation;
	 * checkMemberViews covers that. When memberViews is null or empty the list is not rebuilt, so
	 * the wrapper gets whatever insuerList last held, which is null before any build.
	 */
	InsuerListEntity buildInsuerList() {
		if (memberViews != null && memberViews.size() > 0) {
			insuerList = new ArrayList<>();
			for (int i = 0; i < memberViews.size(); i++) {
				View view = (View) memberViews.get(i);
				titleItem = (TextView) view.findViewById(R.id.tv_title_item);
				touristName = (EditText) view.findViewById(R.id.edt_tourist_name);
				touristTel = (EditText) view.findViewById(R.id.edt_tourist_tel);
				touristId = (EditText) view.findViewById(R.id.edt_tourist_id);
				touristRemark = (EditText) view.findViewById(R.id.edt_tourist_remark);
				InsuerEntity entity = new InsuerEntity();
				entity.setTitle(titleItem.getText().toString());
				String name = touristName.getText().toString();
				String tel = touristTel.getText().toString();
				String idCard = touristId.getText().toString();
				String remark = touristRemark.getText().toString();
				entity.setName(name);
				entity.setTel(tel);
				entity.setId_card(idCard);
				// An empty remark is left unset on the entity rather than sent as empty text.
				if (!Util.isEmpty(remark)) {
					entity.setRemark(remark);
				}
				insuerList.add(entity);
			}
		}
		insuerListEntity = new InsuerListEntity();
		insuerListEntity.setInsuer_list(insuerList);
		return insuerListEntity;
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		
		if (this.headerBar() != null) {
			this.headerBar().setTitle((CharSequence) "资料填写");//这里可以显示标题
		}
		
		this.tradeNo = this.getIntent().getStringExtra("tradeNo");//获取到id，注意要跟那个页面传值的那个属性一致才行
		
		this.payableText = (TextView) this.findViewById(R.id.tv_payable);//获取总价格
		this.nextButton = (Button) this.findViewById(R.id.btn_next);
		this.nextButton.setOnClickListener(new MemberOrderClickListener(this));
		
		// HEADER// 标题显示信息
		this.tripTitle = (TextView) this.findViewById(R.id.tv_trip_title);
		this.tripNotice = (TextView) this.findViewById(R.id.tv_trip_notice);
		
		addMemberLayout = (LinearLayout)findViewById(R.id.lin_for_add_member);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_member);
		this.initViews();
		
		// Unlike the submit path, no loading dialog is shown around this load.
		ApiClient.getInstance().loadInsuer(this.tradeNo);
	}

	List insuerList = null;
	
	InsuerListEntity insuerListEntity = null;
	
	@Override
	public void onServerResponse(BaseResult baseResponse) {
		super.onServerResponse(baseResponse);
		if (baseResponse instanceof OrderPayInfoResponse) {
			OrderPayInfoResponse orderInfoResponse = (OrderPayInfoResponse) baseResponse;//获取响应实体类
			
			if (orderInfoResponse.isSuccess()) {//如果获取成功
				this.payInfo = orderInfoResponse.entity;//获取具体返回信息
				if (payInfo != null) {//如果不为空
					
					// A fresh list, so validation and packing only see rows built from this reply.
					memberViews = new ArrayList();
					
					headerBar().setTitle((CharSequence) payInfo.getTitle());//获取订单标题
					tripTitle.setText(payInfo.getContent());//获取订单内容
					tripNotice.setText(payInfo.getTip());
					
					DecimalFormat df = new DecimalFormat("##0.00");//显示价格
					String total = df.format(payInfo.getTotal_fee());
					payableText.setText(total);
					
					inflater =(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
					
					List list = payInfo.getInsuer_list();
					if(list!=null && list.size()>0){
						showCtrl(addMemberLayout, true);
						for(int i=0;i<list.size();i++){
							// Each row is inflated without a parent and added both to memberViews,
							// for later validation and packing, and to addMemberLayout, for
							// display.
							View addMember =inflater.inflate(R.layout.activity_order_member_add_item, null);
							
							titleItem = (TextView)addMember.findViewById(R.id.tv_title_item);
							
							touristName = (EditText) addMember.findViewById(R.id.edt_tourist_name);
							
							touristTel = (EditText) addMember.findViewById(R.id.edt_tourist_tel);
							
							touristId = (EditText) addMember.findViewById(R.id.edt_tourist_id);
							touristRemark = (EditText)addMember.findViewById(R.id.edt_tourist_remark);		
							
							InsuerEntity entity =  (InsuerEntity)list.get(i);
							// A null entry still gets a row, left with the layout's default texts.
							if(entity!=null){
								titleItem.setText(entity.getTitle());
								touristName.setText(entity.getName());
								touristTel.setText(entity.getTel());
								// The literal text "null" from the server means no ID card, and
								// the field is then left empty.
								if(!entity.getId_card().equals("null")){
									touristId.setText(entity.getId_card());
								}
							}
							memberViews.add(addMember);
							addMemberLayout.addView(addMember);
						}
						
					}
				}
				
				if (payInfo != null) payInfo.getInsuer_list();
				
			}
			
		} else if (baseResponse instanceof MemberSubmitResponse) {
			MemberSubmitResponse  orderSubmitResponse = (MemberSubmitResponse) baseResponse;	
			if (orderSubmitResponse.isSuccess()) {
				if (orderSubmitResponse.getCommand() != null) {
					OrderActivity.emMsgCmdHandler(this, orderSubmitResponse.getCommand());
				}
			} else {
				String msg = orderSubmitResponse.getMsg();
				// With no server message, the fallback submit-failed text is shown.
				showCustomToast(AppUtils.isBlank(msg) ? "订单提交失败" : msg);
			}
			this.dismissLoadingDialog();
		}
		
	}
}
