/*
 * Shows a user's home page, a profile header above a list of home items, either for the logged-in
 * user (userId 0) or for another user id passed by start. onCreate sets the layout and adds the
 * activity to BaseApplication.listF, then initViews reads the id and builds the header. The header
 * is filled from UserManager or the current user, and the list from TripCacheManager, with a
 * loading dialog when nothing is cached. onServerResponse later refreshes the list from
 * TripSearchListResponse and the header from TripAccountResponse. The static refreshUserHome and
 * resetFriendButton take the activity as an argument, so other classes can drive it.
 */
package com.belrovia.android.activity.maintabs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.adapter.UserHomeAdapter;
import com.belrovia.android.activity.ImageShowActivity;
import com.belrovia.android.activity.PhoneBindActivity;
import com.belrovia.android.activity.SettingActivity;
import com.belrovia.android.activity.UserPayActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripAccountResponse;
import com.belrovia.android.api.TripSearchListResponse;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.popupwindow.ConfirmDialog;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.TripCacheManager;
import com.belrovia.android.util.UserManager;
import com.easemob.cdyy.EM;
import com.easemob.cdyy.activity.ChatActivity;
import com.easemob.cdyy.activity.ContactAddActivity;

import java.util.List;

public class MyHomeActivity extends TabItemActivity implements View.OnClickListener {
	
	private ImageView avatarImage;
	
	private TextView userNumberText;
	
	private TextView userNameText;
	
	private TextView fromText;
	
	private TextView gradeText;
	
	private TextView signatureText;
	
	private ImageView headerBgImage;
	
	private ImageView settingsImage;
	
	private ImageView authMeImage;
	
	private TextView coinText;
	
	private ListView listView;
	
	private ImageView gradeImage;
	
	private ImageView sexImage;
	
	private LinearLayout userInfoLayout;
	
	private LinearLayout bindLayout;
	
	private LinearLayout coinLayout;
	
	private ImageView baseInfoImage;
	
	private TextView carLicenseText;
	
	private TextView carInfoText;
	
	private ImageView backImage;
	private RelativeLayout headerLayout;
	private TextView phoneNumText;
	private ImageView happyPayImage;

	private LinearLayout bottomLayout;
	private LinearLayout addUserLayout;
	private LinearLayout toChatLayout;
	private LinearLayout toDeleteLayout;
	private ImageView addUserImage;
	private ImageView toDeleteImage;
	private TextView addUserText;
	private TextView toDeleteText;
	
	private Button bindButton;
	
	SwipeRefreshLayout swipeRefreshLayout;
	
	private UserHomeAdapter adapter = null;

	int userId = 0; // 0 表示当前登录用户
	
	Handler handler = new MyHomeHandler(this);
	
	/**
	 * The id travels as the "userid" int extra that initViews reads; FLAG_ACTIVITY_CLEAR_TOP
	 * finishes any activities above an existing instance of this activity in the task.
	 */
	public static void start(Context context, int userId) {
		Intent intent = new Intent(context, MyHomeActivity.class);
		intent.putExtra("userid", userId);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
	/**
	 * Does nothing for a null user. The userId field, not userInfo, picks the layout: 0 gets the
	 * own-page controls (settings, base info, coin and bind rows), and any other id gets the
	 * visitor controls plus the friend, chat and blacklist bar.
	 */
	private void showUserInfo(TripUser userInfo){
		if(userInfo != null){
			ApiClient.getInstance().showImage(userInfo.avatarUrl, avatarImage, 
					R.drawable.ic_my_carinfo, R.drawable.ic_my_carinfo);
			userNumberText.setText("车友号：" + userInfo.userId);
			showCtrl(authMeImage, userInfo.isFriend());
			userNameText.setText(userInfo.getNickNameOrEmpty());
			fromText.setText(userInfo.from);
			carLicenseText.setText(ApiClient.userCardLabel(userInfo));
			carInfoText.setText(userInfo.getInitials());
			if (userInfo != null && userInfo.isFriend()) {
				gradeImage.setBackgroundResource(R.drawable.img_grade);
			} else {
				gradeImage.setBackgroundResource(R.drawable.img_grade_no);
			}
			gradeText.setText(userInfo.getLevel() + "");

			if (TextUtils.isEmpty(userInfo.signature)) {
				signatureText.setText(getString(R.string.noSignature));
			} else {
				signatureText.setText(userInfo.signature);
			}
			
			if(!AppUtils.isBlank(userInfo.bgUrl)){
				ApiClient.getInstance().showImage(userInfo.bgUrl, headerBgImage, 
						R.drawable.ic_user_home_default_bg, R.drawable.ic_user_home_default_bg);
			}
			if(userInfo.isFemale()){
				sexImage.setBackgroundResource(R.drawable.ic_woman);
			}else{
				sexImage.setBackgroundResource(R.drawable.ic_man);
			}
			
			if(userId == 0){
				coinText.setText(userInfo.getAge() + "");
				showCtrl(coinLayout,true);
				// For a user that is not private, the bind row shows the phone-not-bound prompt; a
				// private user gets no bind row.
				if(userInfo.isPrivate()){
					showCtrl(bindLayout,false);
				}else{
					phoneNumText.setText("您还没有绑定手机号");
					showCtrl(bindLayout,true);
				}
				showCtrl(settingsImage, true);
				showCtrl(headerLayout, false);
				showCtrl(happyPayImage, false);
				showCtrl(userInfoLayout, false);
				showCtrl(baseInfoImage, true);
				showCtrl(bottomLayout, false);
				showCtrl(backImage,false);
				
			}else{
				showCtrl(coinLayout,false);
				showCtrl(bindLayout,false);
				showCtrl(settingsImage, false);
				showCtrl(headerLayout, false);
				app();
				// A nonzero userId can still be the logged-in user; in that case the pay button
				// and the bottom bar stay hidden.
				if(BaseApplication.isCurrentUser(userId)){
					showCtrl(bottomLayout, false);
					showCtrl(happyPayImage, false);
				}else{
					showCtrl(bottomLayout, true);
					showCtrl(happyPayImage, true);
				}
				showCtrl(userInfoLayout, true);
				showCtrl(baseInfoImage, false);
				showCtrl(backImage,true);
				
				// The bottom-bar views are looked up here, on every visitor render, rather than in
				// initViews, so on the own page they stay null.
				addUserLayout = (LinearLayout) findViewById(R.id.lin_add_user);
				toChatLayout = (LinearLayout) findViewById(R.id.lin_to_chat);
				toDeleteLayout = (LinearLayout) findViewById(R.id.lin_to_delete);
				addUserImage = (ImageView) findViewById(R.id.img_add_user);
				addUserText = (TextView) findViewById(R.id.tv_add_user);
				toDeleteImage = (ImageView) findViewById(R.id.img_to_delete);
				toDeleteText = (TextView) findViewById(R.id.tv_to_delete);
				addUserLayout.setOnClickListener(this);
				toChatLayout.setOnClickListener(this);
				toDeleteLayout.setOnClickListener(this);
				// EM is queried with the id as a decimal string, e.g. 42 becomes "42", and both
				// buttons are set from the current friend and blacklist state.
				updateFriendButton(EM.i().isFriend(userId+""));
				updateBlackButton(EM.i().isBlack(userId+""));
			}
			
			
		}
	}
	
	/**
	 * A null list leaves the list untouched; the first non-null list creates the adapter, and
	 * later ones replace its items and trigger a redraw.
	 */
	private void showUserItems(List opeList){
		if(opeList!=null){
			if(adapter == null){
				adapter = new UserHomeAdapter(this,opeList);
				listView.setAdapter(adapter);
			}else{
				adapter.setItems(opeList);
				adapter.notifyDataSetChanged();
			}
		}
		
	}

	/**
	 * Needs the bottom-bar views that only showUserInfo's visitor branch looks up; if called
	 * before that, they are still null.
	 */
	private void updateFriendButton(boolean isfriend){
		if(isfriend){
			addUserImage.setBackgroundResource(R.drawable.re_delete);
			addUserText.setText("删除好友");
		}else{
			addUserImage.setBackgroundResource(R.drawable.add_user);
			addUserText.setText("加好友");
		}
	}
	/**
	 * Same precondition as updateFriendButton: toDeleteImage and toDeleteText are set only in
	 * showUserInfo's visitor branch.
	 */
	final void updateBlackButton(boolean isblack){
		if(isblack){
			toDeleteImage.setBackgroundResource(R.drawable.no_delete);
			toDeleteText.setText("移除黑名单");
		}else{
			toDeleteImage.setBackgroundResource(R.drawable.to_delete);
			toDeleteText.setText("加入黑名单");
		}
	}

	// 重新请求用户资料和主页列表，userId 为 0 时取当前登录用户
	static void refreshUserHome(MyHomeActivity activity){
		// For the own page, the logged-in user's id is narrowed to int and used for both requests;
		// the profile request takes it as a string, e.g. "42".
		int id = activity.userId;
		if(id == 0){
			activity.app();
			id = (int) BaseApplication.getCurrentUser().userId;
		}
		ApiClient.getInstance().loadUserProfile("" + id);
		ApiClient.getInstance().loadUserHomeDetails(id);
	}

	/**
	 * Static so that code holding only the activity can put the friend button back to its
	 * add-friend state.
	 */
	static void resetFriendButton(MyHomeActivity activity){
		activity.updateFriendButton(false);
	}
	
	
	
	@Override
	protected void initViews() {
		// Must run after setContentView; the "userid" extra defaults to 0, which selects the own
		// page.
		super.initViews();
		
		userId = this.getIntent().getIntExtra("userid",0);
		
		listView = (ListView) findViewById(R.id.lv_data);
		headerLayout = (RelativeLayout) findViewById(R.id.myspace_header);
		
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout_myhome);
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, 
                android.R.color.holo_green_light, 
                android.R.color.holo_orange_light, 
                android.R.color.holo_red_light);
		swipeRefreshLayout.setOnRefreshListener(new MyHomeRefreshListener(this));
		
		bottomLayout = (LinearLayout) findViewById(R.id.lin_bottom_layout);

		// The list header comes from its own inflated layout, so its views are found on
		// userHomeHeader rather than on the activity.
		LinearLayout userHomeHeader = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.row_my_home_list_header, null);
		
		gradeImage = (ImageView) userHomeHeader.findViewById(R.id.iv_grade);
		gradeText = (TextView) userHomeHeader.findViewById(R.id.tv_grade);
		backImage = (ImageView) userHomeHeader.findViewById(R.id.img_Back);
		
		bindLayout = (LinearLayout) userHomeHeader.findViewById(R.id.lin_bind);
		coinLayout = (LinearLayout) userHomeHeader.findViewById(R.id.ll_coin);
		phoneNumText = (TextView) userHomeHeader.findViewById(R.id.tv_phone_num);
		userNumberText = (TextView) userHomeHeader.findViewById(R.id.tv_user_number);
		userNameText = (TextView) userHomeHeader.findViewById(R.id.tv_user_name);
		coinText = (TextView) userHomeHeader.findViewById(R.id.tv_coin);
		settingsImage = (ImageView) userHomeHeader.findViewById(R.id.iv_settings);
		headerBgImage = (ImageView) userHomeHeader.findViewById(R.id.iv_header_bg);
		authMeImage = (ImageView) userHomeHeader.findViewById(R.id.auth_me_image);
		sexImage = (ImageView) userHomeHeader.findViewById(R.id.iv_sex);
		avatarImage = (ImageView) userHomeHeader.findViewById(R.id.avatar_image);
		baseInfoImage = (ImageView) userHomeHeader.findViewById(R.id.iv_baseInfo);
		bindButton = (Button) userHomeHeader.findViewById(R.id.btn_bind);
		happyPayImage = (ImageView) userHomeHeader.findViewById(R.id.btn_happy_pay);
		userInfoLayout = (LinearLayout) userHomeHeader.findViewById(R.id.ll_userInfo);
		signatureText = (TextView) userHomeHeader.findViewById(R.id.tv_signature);
		fromText = (TextView) userHomeHeader.findViewById(R.id.tv_imfrom);
		carLicenseText = (TextView) userHomeHeader.findViewById(R.id.tv_car_license);
		carInfoText = (TextView) userHomeHeader.findViewById(R.id.tv_car_info);
	
		avatarImage.setOnClickListener(this);
		bindButton.setOnClickListener(this);
		settingsImage.setOnClickListener(this);
		happyPayImage.setOnClickListener(this);
		baseInfoImage.setOnClickListener(this);
		backImage.setOnClickListener(new MyHomeBackClickListener(this));
		// The header is added before showUserItems ever sets an adapter, which older ListView
		// versions require.
		listView.addHeaderView(userHomeHeader);
		
	}
	
	@Override
	public void onBackPressed() {
		// The own page keeps TabItemActivity's press-twice-to-exit behaviour; a visitor page
		// closes on the first press.
		if(userId == 0){
			super.onBackPressed();
		}else{
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.btn_bind:
				super.startActivity(PhoneBindActivity.class);
				break;
			case R.id.iv_settings:
				super.startActivity(SettingActivity.class);
				break;
			case R.id.iv_baseInfo:
				super.startActivity(MyActivity.class);
				break;
			// A positive id uses the cached user from UserManager and any other id uses the
			// logged-in user; without a non-empty avatar URL, a data-error toast is shown instead
			// of the preview.
			case R.id.avatar_image:
				TripUser user = null;
				if(userId > 0){
					user = UserManager.getUser(userId);
				}else{
					this.app();
					user = BaseApplication.getCurrentUser();
				}
				if(user!=null && !TextUtils.isEmpty(user.avatarUrl)){
					ImageShowActivity.start(this, AppUtils.normalizeUrl(user.avatarUrl));
				}
				else{
					this.showCustomToast(R.string.data_err);
				}
				break;
			case R.id.lin_to_delete://个人黑名单
					// The dialog text and its listener class follow the current blacklist state in
					// EM; both listeners receive the id as a string.
					if(EM.i().isBlack(userId+"")){
						final String userName = ""+userId;
		    			String st9 = String.format("确认将用户移除黑名单？");
		    			new ConfirmDialog(this, "提示信息", st9, "是", "否 ", new BlacklistDeleteClickListener(this, userName)).show();
		    		
					}else{
						final String userName = ""+userId;
		    			String st9 = String.format("确认将用户加入黑名单？");
		    			new ConfirmDialog(this, "提示信息", st9, "是", "否 ", new BlacklistClickListener(this, userName)).show();
					}
					break;
			case R.id.lin_to_chat://会话列表
					ChatActivity.open(this, userId);
					break;
			case R.id.lin_add_user://加为好友
					// Friends get a confirmation dialog with DeleteContactClickListener;
					// non-friends go straight to ContactAddActivity.
					if (EM.i().isFriend(userId + "")) {
						 final String userName = userId + "";
		    			 String st9 = String.format("确认删除好友？");
		    			 new ConfirmDialog(this, "提示信息", st9, "是", "否 ", new DeleteContactClickListener(this, userName)).show();
		    		} else {
		    			ContactAddActivity.open(this, userId + "");
		    		}
				break;
			case R.id.btn_happy_pay:
                // The payee name is read from the displayed name text, so it is whatever the
                // header last showed.
                UserPayActivity.openPayPage(this, userId+"", userNameText.getText().toString());
                break;
		}
	}
	
	@Override
	public void onClickTitleLeftButton(View view){
		this.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_home);
		
		BaseApplication.listF.add(this);
		
		initViews();
		
		TripUser user = null;
		if(userId > 0){
			user = UserManager.getUser(userId);
		}else{
			this.app();
			user = BaseApplication.getCurrentUser();
		}
		showUserInfo(user);
		
		// The cache key is the resolved user's id, falling back to the raw userId when no user was
		// found. A cache miss shows the loading dialog, which the list response later dismisses.
		List opeList = TripCacheManager.getInstance().getUserHomeList(user != null ? (int)user.userId : userId);
		if(opeList == null){
			showLoadingDialog();
		}else{
			showUserItems(opeList);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onServerResponse(BaseResult res) {
		super.onServerResponse(res);
		if(res instanceof TripSearchListResponse){
			TripSearchListResponse ops = (TripSearchListResponse) res;
			// The dialog is dismissed whether or not the list request succeeded; only a successful
			// result replaces the items.
			dismissLoadingDialog();
			if(ops.isSuccess()){
				showUserItems(ops.results);
			}
		}else if(res instanceof TripAccountResponse){
			// 注意这里校验userId要防止出现别人的个人主页数据冲刷自己的个人数据
			TripAccountResponse tares = (TripAccountResponse) res;
			if(tares.isSuccess()){
				TripUser ei = tares.account;
				if(ei!=null){
					// Example: on user 42's page, a profile for 42 is shown and one for 7 is
					// dropped; on the own page (userId 0), a profile is shown only if its id is
					// the logged-in user's.
					if(userId != ei.userId){
						if(userId == 0){
							this.app();
							if(BaseApplication.isCurrentUser(ei.userId)){
								showUserInfo(ei);
							}
						}
					}else{
						showUserInfo(ei);
					}
				}
				
				// Posted after every successful account response, including ones whose profile was
				// dropped above.
				runOnUiThread(new MyHomeLoadRunnable(this));
			}
		}
	}
	
}
