package com.belrovia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripInfoResponse;
import com.belrovia.android.api.TripMessageResponse;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.entity.TripEntity;
import com.belrovia.android.util.TripCacheManager;
import com.belrovia.android.util.UserManager;
import com.belrovia.android.view.RoundImageView;
import com.easemob.cdyy.activity.ChatActivity;

/**
 * Shows one member's request to join or leave a trip. The "fromActivity" extra decides which
 * request applies: "Cancel" means leaving and "Untreated" means joining.
 */
public class TripRequestDetailsActivity extends BaseActivity implements View.OnClickListener {
	// 批准或拒绝加入行程者名称
	private TextView applyUserNameView;
	// 批准或拒绝加入行程者请求
	private TextView applyRequestView;
	// 批准或拒绝加入行程者用户名
	private TextView userNameView;
	// 支付信息
	private TextView payStatusView;
	// 用户信息
	private TextView userInfoView;
	// 头像
	private RoundImageView avatarView;
	// 性别图标
	private ImageView sexIcon;
	// 回复
	private Button replyButton;
	// 拒绝
	private Button refuseButton;
	// 同意
	private Button agreeButton;
	// 页眉
	private LinearLayout headerLayout;

	// 行程成员id(tmId)
	private int tripMemberId;
	// userId，加入行程成员id
	private int userId;
	private String fromActivity;

	@Override
	protected void initViews() {

		super.initViews();
		applyUserNameView = (TextView) findViewById(R.id.tv_Apply_UserName);
		applyRequestView = (TextView) findViewById(R.id.tv_Apply_Request);
		userNameView = (TextView) findViewById(R.id.tv_UserName);
		payStatusView = (TextView) findViewById(R.id.tv_PayStatus);
		userInfoView = (TextView) findViewById(R.id.tv_UserInfo);

		avatarView = (RoundImageView) findViewById(R.id.avatar);
		sexIcon = (ImageView) findViewById(R.id.iv_Sex);
		replyButton = (Button) findViewById(R.id.btn_Reply);
		refuseButton = (Button) findViewById(R.id.btn_Refuse);
		agreeButton = (Button) findViewById(R.id.btn_Agree);
		headerLayout = (LinearLayout) findViewById(R.id.lin_RequestActivityHeader);

		replyButton.setOnClickListener(this);
		refuseButton.setOnClickListener(this);
		agreeButton.setOnClickListener(this);
		headerLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 进入行程者个人页面
		case R.id.lin_RequestActivityHeader:
			openUser(String.valueOf(userId));
			break;
		// 进入与申请加入行程或申请退出行程者的聊天界面
		case R.id.btn_Reply:
			ChatActivity.open(this, String.valueOf(userId));
			break;

		// 拒绝
		case R.id.btn_Refuse:
			
			// With any other fromActivity value, refuse and agree send nothing.
			if("Cancel".equals(fromActivity)){//拒绝退出行程
				ApiClient.getInstance().cancelRefuseTripMember(tripMemberId);
			}
			
			if ("Untreated".equals(fromActivity)) {// 拒绝加入行程
				ApiClient.getInstance().refuseTripMember(tripMemberId);
			}
			break;

		// 同意
		case R.id.btn_Agree:
			
			if("Cancel".equals(fromActivity)){//同意退出行程
				ApiClient.getInstance().cancelApproveTripMember(tripMemberId);
			}
			
			if ("Untreated".equals(fromActivity)) {// 同意加入行程
				ApiClient.getInstance().approveTripMember(tripMemberId);
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trip_request_details);
		initViews();

		Intent intent = getIntent();

		// 支付信息
		if ((intent.getStringExtra("tip") == null)
				|| (intent.getStringExtra("tip").equals(""))) {
			// INVISIBLE keeps the row's space in the layout. A null or empty tip both hide it.
			payStatusView.setVisibility(View.INVISIBLE);
		} else {
			payStatusView.setText(intent.getStringExtra("tip"));
		}

		// 获得来源Activity
		fromActivity = intent.getStringExtra("fromActivity");

		// 行程名称
		int tripId = intent.getIntExtra("tripId", 0);
		// The title comes from the cache if the trip is there. A TripInfoResponse with "info" may
		// also set it later.
		TripCacheManager tripCacheManager = TripCacheManager.getInstance();
		TripEntity trip = tripCacheManager.getTrip(tripId);
		if (trip != null) {
			if ("Cancel".equals(fromActivity)) {
				applyRequestView.setText("  申请退出  " + '"' + trip.title + '"');
			} else if ("Untreated".equals(fromActivity)) {
				applyRequestView.setText("  申请报名  " + '"' + trip.title + '"');
			}
		}

		// 获得tmId
		tripMemberId = intent.getIntExtra("tmId", 0);
		// 获得userId
		userId = intent.getIntExtra("userId", 0);

		// 通过本地化服务获得user信息
		// 申请加入/申请退出行程者昵称、用户昵称
		// 用户信息
		// 头像
		TripUser user = UserManager.getUser(userId);
		// Without a nickname the numeric user id is shown. If no user is found, only userNameView
		// gets the placeholder, and the other name view keeps its layout text.
		if (user != null) {
			applyUserNameView
					.setText(user.getNickNameOrEmpty() == null ? String
							.valueOf(userId) : user.getNickNameOrEmpty());
			userNameView
					.setText(user.getNickNameOrEmpty() == null ? String
							.valueOf(userId) : user.getNickNameOrEmpty());
			userInfoView.setText(ApiClient.userCardLabel(user));
			ApiClient.getInstance().showImage(user.avatarUrl, avatarView, R.drawable.ic_noavatar_s,
					R.drawable.ic_noavatar_s);
			
			// 显示用户性别
			if(user.isFemale()){
				showCtrl(sexIcon, true);
				sexIcon.setBackgroundResource(R.drawable.ic_woman);
			}else if(user.isMale()){
				showCtrl(sexIcon, true);
				sexIcon.setBackgroundResource(R.drawable.ic_man);
			}else{
				showCtrl(sexIcon, false);
			}
		} else {
			userNameView.setText("未知用户");
			avatarView.setImageResource(R.drawable.ic_noavatar_s);
		}

	}

	@Override
	public void onServerResponse(BaseResult baseResult) {

		super.onServerResponse(baseResult);

		if (baseResult instanceof TripMessageResponse) {

			TripMessageResponse res = (TripMessageResponse) baseResult;

			// Each of the four success messages shows a toast and closes the screen. Both refusals
			// share one text, and both approvals share another.
			if (res.isSuccess()) {
				if ("tripMemberRefuse".equals(res.message)) {
					showCustomToast("已拒绝");
					this.finish();
				}
				
				if ("tripMemberCancelRefuse".equals(res.message)) {
					showCustomToast("已拒绝");
					this.finish();
				}

				if ("tripMemberApprove".equals(res.message)) {
					showCustomToast("已同意");
					this.finish();
				}
				if ("tripMemberCancelApprove".equals(res.message)) {
					showCustomToast("已同意");
					this.finish();
				}
			}
		}
		if (baseResult instanceof TripInfoResponse) {

			TripInfoResponse res = (TripInfoResponse) baseResult;

			if (res.isSuccess()) {
				if ("info".equals(res.action)) {
					// 申请加入/退出行程
					if ("Cancel".equals(fromActivity)) {
						applyRequestView.setText("  申请退出  " + '"'
								+ res.trip.title + '"');
					} else if ("Untreated".equals(fromActivity)) {
						applyRequestView.setText("  申请报名  " + '"'
								+ res.trip.title + '"');
					}
				}
			}
		}
	}
}
