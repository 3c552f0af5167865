/*
 * Shows one user's profile space: a header with that user's details and a paged list of their
 * cards. The cards live in a cache held by the application, tagged with the id of the user they
 * belong to. onResume and onRefresh go through loadData, which sends the account and card
 * requests. The replies come back through onServerResponse, which binds the header or ends the
 * paging. Taps on the header and the cards either open other screens or send relation, report and
 * signature requests, and their replies return through the same onServerResponse path.
 */
package com.belrovia.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.BaseCardActivity;
import com.belrovia.android.ExtraKeys;
import com.belrovia.android.ImagePickCallback;
import com.belrovia.android.adapter.SecretCardAdapter;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiConfig;
import com.belrovia.android.api.ApiRequest;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripAccountResponse;
import com.belrovia.android.api.TripBaseWithTimeout;
import com.belrovia.android.api.TripEntity2;
import com.belrovia.android.api.TripRequestResult;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.popupwindow.CommonEditPopupWindow;
import com.belrovia.android.popupwindow.ConfirmDialog;
import com.belrovia.android.popupwindow.MenuPopupWindow;
import com.belrovia.android.popupwindow.ReportUserListener;
import com.belrovia.android.popupwindow.ReportUserPopupWindow;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.CardBinder;
import com.belrovia.android.util.LocationTracker;
import com.belrovia.android.util.CardHolder;
import com.belrovia.android.view.LoadMoreListener;
import com.belrovia.android.view.UserRankStar;
import com.easemob.cdyy.activity.ChatActivity;

/**
 * Acts as its own image-pick callback (getCameraPath, onImageReady), report-menu listener
 * (onUserReport, onUserBlack) and load-more listener (onLoadMore).
 */
public class FriendSpaceActivity extends BaseCardActivity implements ImagePickCallback, ReportUserListener, LoadMoreListener{
	private SecretCardAdapter cardAdapter;
	private MenuPopupWindow photoPopup;
	private ReportUserPopupWindow moreMenuPopup;
	/**
	 * Set in initViews to 120dp converted to pixels for the current screen, and used as both the
	 * width and the height of the more menu.
	 */
	private int popupSize;
	
	private View showLayout;
	private TextView showText;
	private ImageView showIcon;
	ImageView coverImage;
	private ImageView avatarImage;
	private TextView nicknameLabel;
	private TextView signatureLabel;
	private ImageView genderImage;
	private ImageButton changeSignatureButton;
	
	private TextView relationLabel;
	private ImageView relationImage;
	
	private TextView fromLabel;
	private TextView distanceLabel;
	private TextView loveButton;
	private TextView chatButton;
	private View valueDivider;
	private View valueLayout;
	private View rankLayout;
	private UserRankStar userRankStar;
	private ProgressBar levelProgress;
	private TextView levelProgressTips;	
	private TextView v1Text, v2Text, v1Title, v2Title;
	private TextView listTitle;
	private TextView popularValue;
	private TextView smartValue;
	
	private TextView flowerNum;
	
	/**
	 * Read from the "userid" extra in onCreate and 0 when that extra is absent. It is compared
	 * with the cache timestamp to decide whether the cached cards belong to this space.
	 */
	private long userId;
	/**
	 * Filled by loadData from the current user when viewing your own space, or from an account
	 * reply whose userId matches; it stays null until one of these happens.
	 */
	private TripUser userInfo;
	private ImageView sendMoneyIcon;
	
	public final long getSpaceUserId() {
		return userId;
	}
	/**
	 * Cards requested per page; a "T107" reply with fewer items than this marks the list as having
	 * no more data.
	 */
	private final int pageSize = 10;
	
	private final String rulesKey = "FP_RULES_KNOWN";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_friend_space_layout);
		initViews();
		initEvents();
		// Read after initViews and initEvents, so those must not depend on userId.
		userId = getIntent().getLongExtra("userid", 0);
		
		//阅读
		if(ExtraKeys.isPositive(userId)) {
			// The visit is reported only for a positive id, so a missing extra sends nothing.
			ApiClient.createInstance().reportVisit(2, userId, 1, 0, 0);
		}
	}
	
	/**
	 * Holds the camera photo path restored after the activity is recreated. The new photoPopup
	 * then has no path of its own, so getCameraPath falls back to this value.
	 */
	private String cameraPathCache = "";
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Falls back to an empty string when the saved state has no path.
		cameraPathCache = savedInstanceState.getString("mNewImagePath", "");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores whatever getCameraPath resolves, which may be null when neither source has a
		// path.
		outState.putString("mNewImagePath", getCameraPath());
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public String getCameraPath() {
		// The popup's path wins; the restored cache is used only when that path is empty. If both
		// are empty the result is null, for example when there is no popup and the cache is "".
		String ret = null;
		if(photoPopup != null) {
			ret = photoPopup.getPhotoPath();
		}
		if(TextUtils.isEmpty(ret) && ! TextUtils.isEmpty(cameraPathCache)) {
			ret = cameraPathCache;
		}
		return ret;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The shared cache holds one user's cards at a time, tagged by setting its timestamp to
		// that user's id. Opening another user's space clears it and scrolls to the top, so
		// loadData finds the cache empty and fetches the first page.
		if(app().getChatCache().getTimestamp() != userId && 0 != userId) {
			app().getChatCache().clear();
			app().getChatCache().setTimestamp(userId);
			getListView().setSelectionFromTop(0, 0);
		}
		loadData(false);
	}

    public void onClickEnterShow(View v) {
	 }
    
	@Override
	public void onImageReady(String imagePath, boolean byCamera) {
		// An empty path does nothing. Otherwise the image is uploaded under the "T103" tag and the
		// publish screen opens for this space's owner, with BYCAMERA as 1 or 0.
		if (!TextUtils.isEmpty(imagePath)) {
			ApiClient.createInstance().uploadImage("T103", imagePath);
			Intent intent = new Intent(FriendSpaceActivity.this, PublishCardActivity.class);
			intent.putExtra("owner", userId);
    		intent.putExtra("image_path", imagePath);
    		intent.putExtra("BYCAMERA", byCamera ? 1 : 0);
    		startActivityForResult(intent, 12);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request codes 0 to 4 go to the base image handler with this activity as its
		// callback. Other codes, including the 12 used for the publish screen, fall to the default
		// branch.
		switch (requestCode) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			onImageActivityResult(requestCode, resultCode, data, this);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Uses the adapter row id rather than the list position, so header rows do not shift the
		// index. A header reports an id outside the cache range and is ignored.
		int idx = (int)id;		
		if (idx >= 0 && idx < app().getChatCache().getItems().size()) {
			onCardClick(view, app().getChatCache().getItemAt(idx));
		}
	}
	@Override
	public void onLoadMore() {
		// Setting this flag also makes loadData skip its own request until the "T107" reply clears
		// it.
		getListView().setLoadingMore(true);
		// The page index is the cache's page counter (advanced by each "T107" reply), with pages of
		// pageSize (10). The last page's token is sent as the anchor only after the first page.
		String startCardId = app().getChatCache().nextSequence(false) > 0 ? app().getChatCache().getTitle(1) : null;
		ApiClient.createInstance().loadUserCards("T107", userId, 2, app().getChatCache().nextSequence(false), pageSize, startCardId);
	}
	
	@Override
	public void onClickCardSecretIcon(View view) {
	}

	@Override
	public void onClickCardMoreIcon(View view) {
		// Climbs from the clicked icon to the row that carries the CardHolder tag. Returns null
		// when the view is not inside a card row.
		View tagView = CardBinder.findAncestorByTagClass(view, CardHolder.class);
		// Does nothing when the tapped icon is not inside a row tagged with a CardHolder.
		if (tagView != null) {
			CardHolder holder = (CardHolder) tagView.getTag();
			long suggestId = 0;
			String suggestAppell = null;
			boolean isFinish = false;
			TripEntity2 mCurrentCard = holder.card;
			
			app();
			// A suggestion is built only in your own space, for an unfinished card whose sender
			// differs from its owner. It then names the other party: the sender when this user
			// owns the card, or the owner when this user sent it.
			if (BaseApplication.isCurrentUser(userId) && null != holder.card && !holder.card.isFinished() && holder.card.fromUserId != holder.card.ownerId) {
				if (holder.card.ownerId == userId) {
					suggestId = holder.card.fromUserId;
					suggestAppell = mCurrentCard.fromName;										
				} else if (holder.card.fromUserId == userId) {
					suggestId = holder.card.ownerId;
					suggestAppell = mCurrentCard.toName;				
				} else if (holder.card.isFinished()) {
					suggestId = holder.card.ownerId;
					suggestAppell = mCurrentCard.toName;
					isFinish = true;
				}
			}

            // Collecting is allowed in your own space, or in someone else's when the logged-in
            // viewer sent the card.
            boolean canCollect1 = false;
			app();
			if(BaseApplication.isCurrentUser(userId)) {
                canCollect1 = true;
            }
            else if(null != holder.card){
                app();
                if(BaseApplication.isLoggedIn() && BaseApplication.isCurrentUser(holder.card.fromUserId)) {
                    canCollect1 = true;
                }
            }

            long collectId = 0;
            String collectAppell = null;
            // The collect target is the card's owner, and only when the owner id is positive and
            // the card has no route.
            if(0< holder.card.ownerId && ! holder.card.hasRoute()) {
                collectId = holder.card.ownerId;
                collectAppell = mCurrentCard.toName;
            }
			// The card id, the collect and suggest choices, and the sender id are all passed to
			// the base report menu.
			report(1, holder.card.cardId, canCollect1, suggestId, suggestAppell, isFinish, collectId, collectAppell, 0, mCurrentCard.fromUserId);
		}
	}

	@Override
	public void onClickCardReason(View view) {
	}
	
	@Override
	public void onClickCommentIcon(View view) {
		TripEntity2 cardRef = getCardByView(view);
		if (cardRef != null) {
			_open_card(cardRef);
		}
	}
	
	@Override
	public void onClickCardTitle(View view) {
		View tagView = CardBinder.findAncestorByTagClass(view, CardHolder.class);
		if (tagView != null) {
			CardHolder holder = (CardHolder) tagView.getTag();
			if(null != holder && null != holder.card) {
	    		// Moves to the owner's space only for a card sent by someone else, whose owner is
	    		// not this space's user. finish() replaces this screen rather than stacking
	    		// spaces.
	    		if(holder.card.fromUserId != holder.card.ownerId && userId != holder.card.ownerId) {
		    		Intent intent = new Intent(this, FriendSpaceActivity.class);
		    		intent.putExtra("userid", holder.card.ownerId);
		    		startActivity(intent);
		    		finish();      
	    		}
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back closes the signature editor first, then the more menu, and only then leaves the
		// screen.
		if (null != signaturePopup && signaturePopup.isShowing()) {

			signaturePopup.dismiss();
		} else if(null != moreMenuPopup && moreMenuPopup.isShowing()) {
			moreMenuPopup.dismiss();
		}
		else {
			super.onBackPressed();
		}
	}
	
	public void onClickAvatar(View view) {
	}
	CommonEditPopupWindow signaturePopup;

	/**
	 * Friend means the viewer is logged in, is not looking at their own space, and the relation
	 * type is 4. For example, relType 1 while logged in gives false.
	 */
	private boolean isFriend(TripUser userInfo){
		boolean isFriend = false;
		app();
		if(BaseApplication.isLoggedIn()){
			app();
			isFriend = !BaseApplication.isCurrentUser(userId) && 4 == userInfo.relType;
		}
		
		return isFriend;
	}
	/**
	 * Does nothing in your own space or before the profile is loaded. Otherwise non-friends get a
	 * toast, and friends open the chat and this screen closes.
	 */
	public void onClickChatBtn(View view) {
		app();
		if (BaseApplication.isCurrentUser(userId) || null == userInfo || null == userInfo) {
			return;
		}
		
		if (checkStatus()) {
			app();
			if (BaseApplication.isCurrentUser(userId)) {
				Intent it = new Intent(this, PubActivity.class);
	    		it.putExtra("owner", userId);
	    		it.putExtra("owner_name", userInfo.nickName);
	    		startActivity(it);
			} else 	if(!isFriend(userInfo)) {
				showCustomToast(R.string.chat_nonfriend);
			} else {
				ChatActivity.open(this, userId);
				finish();
			}
		}
	}
	
	/**
	 * Only the owner of the space opens the publish screen; any other viewer gets the refusal
	 * toast.
	 */
	public void onClickLoveBtn(View view) {
		if (checkStatus() && null != userInfo) {
			app();
			if (!BaseApplication.isCurrentUser(userId)) {
			    showCustomToast(R.string.aop_refuse);
			} else {
				app();
				Intent it = new Intent(this, PubActivity.class);
	    		it.putExtra("owner", userId);
	    		it.putExtra("owner_name", userInfo.nickName);
	    		startActivity(it);
			}
		}
	}
	
	public void onClickSpaceV1(View view) {
	}

	public void onClickSpaceV2(View view) {
	}

	public void onClickVPopular(View view) {
		showCustomToast("发布内容传播的范围越广，就有越高的影响力，");
	}

	public void onClickVSmart(View view) {
		showCustomToast("有多少人喜欢TA");
	}

	public void onClickRankStar(View view) {
		if (null == userInfo) {
			return;
		}
	}

	public void onClickLover(View view) {
		if (!checkStatus()) {
			return;
		}
	}
	
	@Override
	public void onUserReport(View view) {
	    // Sends object type 2 with this space's user as the target and the current user as the
	    // reporter.
	    ApiRequest req = new ApiRequest(ApiClient.createInstance(), "Report");
        req.put("object_type", 2L);
        req.put("object_id",  userId);
        app();
        req.put("userid",  BaseApplication.getCurrentUserId());
        ApiClient.createInstance().loadUserTrackFlow("Report", req.build(), ApiClient.nextRequestId());
	}
	
	@Override
	public void onUserBlack(View view) {
	    // BLACK
	    ApiRequest req = new ApiRequest(ApiClient.createInstance(), "UserDislike");
	    req.put("toId", userId);
	    req.put("reltype", 5L);
	    ApiClient.createInstance().loadUserTrackFlow("UserDislike", req.build(), ApiClient.nextRequestId());
	}
	
	 public void clickOnSendMoney(View v){
		 if (checkStatus()) {
			 app();
			 if (BaseApplication.isLoggedIn() && !BaseApplication.isCurrentUser(userId)) {

				 app().getCurrentUser();

				showCustomToast("已送完");
			} else {
				showCustomToast("不能送给自己");
				return;
			}
		 }
	 }

	 private final int defaultPageSize = 10;	 
	@Override
	public void onRefresh() {
		// Offline, it ends the refresh with a count of 0 so the indicator stops. Online, it
		// re-enables paging, empties the cache and forces a full reload.
		if(ApiClient.getInstance().isNetworkAvailable()) {
			getListView().setNoMoreData(false);
			app().getChatCache().clear();
			loadData(true);
		} else {
			showCustomToast(R.string.net_weak);
			endRefresh(true, 0);
		}
	}


	private boolean pendingRefresh = false;
	
	/**
	 * Skipped while a page is loading, which keeps requests from overlapping. Your own profile is
	 * bound at once from the current user unless force is set; every other case requests the
	 * account, whose reply arrives as a TripAccountResponse.
	 */
	private void loadData(boolean force) {
		if(getListView().isLoadingMore()) {
			// 正在加载数据 尽量不要乱来
		} else if(!ApiClient.getInstance().isNetworkAvailable()) {
			showCustomToast(R.string.net_weak);
		} else {
			TripUser user = null;
			app();
			if(BaseApplication.isLoggedIn() && BaseApplication.isCurrentUser(userId)) {
				user = app().getCurrentUser();
			}
			if(force || user == null) {
				ApiClient.createInstance().loadFriendCount(userId);
			} else {
				userInfo = user;
				bindUserInfo(user);
			}
			
			// 是否需要加载卡片
			if(force || 
					app().getChatCache().getTimestamp() != userId || app().getChatCache().size() <= 0) {
				getListView().setLoadingMore(true);
				if(app().getChatCache().size() == 0) {
					app().getChatCache().clear();
				}

				// When the cache's page counter is 0, no anchor is sent and the first page is
				// requested.
				String cacheCardId = app().getChatCache().nextSequence(false) > 0 ? app().getChatCache().getTitle(1) : null;  // 当前缓存的ID
				ApiClient.createInstance().loadUserCards("T107", userId, 2, app().getChatCache().nextSequence(false), pageSize, cacheCardId);
			} else {
				cardAdapter.notifyDataSetChanged();
			}			
		}
	}
	
	@Override
	public void onServerResponse(BaseResult result) {
		super.onServerResponse(result);
		if(result instanceof TripAccountResponse) {
			TripAccountResponse opRes = (TripAccountResponse) result;
			dismissLoadingDialog();
			if (null != opRes && opRes.isSuccess() && opRes.account != null) {						
				// Only an account for this space's user replaces userInfo. An account for the
				// current user, as requested after "UserBuyLover", does not overwrite it.
				if(userId == opRes.account.userId) {				   
					userInfo = opRes.account;
				}
				
				// Binding waits until the activity is active, so a late reply does not touch views
				// of a screen that is no longer active.
				if(active() && (userId == opRes.account.userId || userInfo != null)) {
					bindUserInfo(userInfo);
				}
			}
		} else if(result instanceof TripBaseWithTimeout) {
			TripBaseWithTimeout opRes = (TripBaseWithTimeout) result;
			String message = opRes.getExtraMessage();
			if ("T107".equals(message)) {
				dismissLoadingDialog();
				cardAdapter.notifyDataSetChanged();
				opRes.isSuccess();
				// The page size decides the end of the list. For example, 10 items leave paging
				// on, while 7 or 0 items set no-more-data.
				int total = opRes.memberGroup.items.size();
				getListView().setLoadingMore(false);
				endRefresh(false, total);
				
				if (total > 0) {
					if(total < pageSize) {
						getListView().setNoMoreData(true);
					}
				} else {
					getListView().setNoMoreData(true);
				}
			}
		} else if(result instanceof TripRequestResult) {
			TripRequestResult opRes = (TripRequestResult) result;
			// On success the new signature, kept in newSignature, is written into the current user
			// and the header is redrawn. showResMsg shows "修改失败" on failure.
			if(opRes.getExtraMessage().equals("UserEditSignature")){
				dismissLoadingDialog();
				if(opRes.isSuccess()) {
					TripUser user = app().getCurrentUser();
					if(opRes.getExtraMessage().equals("UserEditSignature")) {
						user.signature = newSignature;
					}
					
					bindUserInfo(user);
				}

				showResMsg(opRes, null,  "修改失败");		
			} else if (opRes.getExtraMessage().equals("UserLike") || opRes.getExtraMessage().equals("UserDislike")) {		    
			    dismissLoadingDialog();
			    if (opRes.isSuccess()) {
			    	// The numeric result becomes the new relation type; the values 1 and 4 drive
			    	// the relation label and the friend check.
			    	userInfo.relType = (int)opRes.getResult();
			    	bindUserInfo(userInfo);
			    }
			    
			    showResMsg(opRes, null, "处理失败");
	        }
			else if(opRes.getExtraMessage().equals("UserBuyLover")) {
				showResMsg(opRes, "操作成功","处理失败");
				if(opRes.isSuccess()) {
					// After success, the space user's account is reloaded, and the current user's
					// as well when that is a different user.
					if(ExtraKeys.isPositive(userId)) {
					    ApiClient.getInstance().loadFriendCount(userId);
					}
					
					app();
					if(userId != BaseApplication.getCurrentUserId()) {
					    ApiClient.getInstance().loadFriendCount(BaseApplication.getCurrentUserId());
					}
				}
			}
			
		}
	}
	
	/**
	 * Redraws every header view from the given user. It expects a non-null user, since most
	 * branches read its fields directly.
	 */
	private void bindUserInfo(TripUser user) {
		if(!TextUtils.isEmpty(ApiConfig.getAppKey())) {
			v1Title.setText(ApiConfig.getAppKey());
		}
		if(!TextUtils.isEmpty(ApiConfig.getAppSecret())) {
			v2Title.setText(ApiConfig.getAppSecret());
		}
		if(userInfo != null){
				if(TextUtils.isEmpty(userInfo.signature)){
					showText.setText("进入");
				}else{
					showText.setText(userInfo.signature);
				}
		
		}else{
			showText.setTextColor(Color.GRAY);
			showText.setText("尚未开通");
			showIcon.setImageResource(R.drawable.list_icon_offlineshow);
		}

		if(!TextUtils.isEmpty(user.bgUrl)) {
                ApiClient.createInstance().showImage(user.bgUrl, coverImage, R.drawable.space_bg_cover_default, R.drawable.space_bg_cover_default);
		} else {
			coverImage.setImageResource(R.drawable.space_bg_cover_default);
		}

		if(TextUtils.isEmpty(user.avatarUrl)) {
			avatarImage.setImageBitmap(app().getDefaultAvatar());
		} else {
			ApiClient.createInstance().showAvatar(user.avatarUrl, avatarImage);
		}
		
		if(user != null) {
            nicknameLabel.setText(ApiClient.userCardLabel(user) + "\n" + user.getInitials());
            setTitleText(ApiClient.userCardLabel(user));
		}
		
		if(user.signature != null) {
		    signatureLabel.setText(user.signature);
		}
		
		AppUtils.setGenderIcon(genderImage, user);
		app();
		if (BaseApplication.isCurrentUser(user.userId)) {
			// In your own space the tracked address is shown when the location is valid, and
			// "暂未定位" otherwise.
			if( LocationTracker.getInstance().isValid()){
				distanceLabel.setText(LocationTracker.getInstance().getAddress());
			}else{
				distanceLabel.setText("暂未定位");
			}
		} else {
            String distance = AppUtils.userDisplayName(user);
            distanceLabel.setText(distance);
		}
		// The flower count always shows 0, whether or not the viewer is logged in.
		app();
		if(BaseApplication.isLoggedIn()) {
			app().getCurrentUser();
			flowerNum.setText(0 + "");
		} else {
			flowerNum.setText("0");
		}		
		app();
		if(BaseApplication.isCurrentUser(user.userId)) {
			changeSignatureButton.setVisibility(View.VISIBLE);
		}
		
		final boolean v1Hidden;
		// A negative valueUser, or the feature being disabled, hides the rank block.
		if(!ApiConfig.isYEnabled() || 0 > user.valueUser) {
			// 隐藏星级
			rankLayout.setVisibility(View.GONE);
			v1Hidden = true;			
		} else {
			rankLayout.setVisibility(View.VISIBLE);
			userRankStar.setRank(user.rank);
			// Progress is value as a percentage of valueUser. For example, 30 of 120 gives 25; a
			// valueUser of 0 falls back to a fixed 30.
			double persontage = 0 < user.valueUser ? 100 * (double) user.value / user.valueUser : 30;
			levelProgress.setProgress((int) persontage);
			String barTxt = user.value + "/" + user.valueUser;
			levelProgressTips.setText(barTxt);
			v1Hidden = false;
		}
		
		final boolean v2Hidden;
		// A negative value, or the feature being disabled, hides the value block.
		if(!ApiConfig.isXEnabled() || 0 > user.value) {
			// 隐藏V值
			valueLayout.setVisibility(View.GONE);
			v2Hidden = true;
		} else {
			valueLayout.setVisibility(View.VISIBLE);
			v1Text.setText(user.value1);
			v2Text.setText(user.value2);
			v2Hidden = false;			
		}
		
		// The divider stays visible unless both the rank block and the value block are hidden.
		showCtrl(valueDivider, !(v1Hidden && v2Hidden));

		app();
		// Label and icon come from the relation type: your own space, 1, 4, or anything else,
		// which counts as a stranger.
		if(BaseApplication.isCurrentUser(userId)) {
			relationLabel.setText("自己");
			relationImage.setImageResource(R.drawable.space_icon_rel_friend);
		} else if(1 == user.relType) {
			relationLabel.setText("取消");
			relationImage.setImageResource(R.drawable.space_icon_rel_ilike);
		} else if(4 == user.relType) {
			relationLabel.setText("取消");
			relationImage.setImageResource(R.drawable.space_icon_rel_friend);
		} else {
			relationLabel.setText("关注");
			relationImage.setImageResource(R.drawable.space_icon_rel_stranger);
		}
		
		app();
		// The chat button is white only for a friend, and grey in every other case.
		if(!BaseApplication.isCurrentUser(userId) && isFriend(user)) {
			chatButton.setTextColor(Color.WHITE);
		} else {
			chatButton.setTextColor(Color.GRAY);
		}

		String myFrom = "";
		// Level is shown only when it is strictly between 16 and 50, and is joined to "from" by a
		// space. For example, level 20 with from "A" gives "20岁 A".
		if(16 < user.getLevel() && user.getLevel() < 50) {
			myFrom = user.getLevel() + "岁";
		}
		
		if(!TextUtils.isEmpty(user.from)) {
			if(TextUtils.isEmpty(myFrom)) {
				myFrom = user.from;
			} else {
				myFrom += " " + user.from;
			}
		}
		fromLabel.setText(myFrom);
	}
	
	
	/**
	 * Needs a loaded profile that is not your own. Relation 1 or 4 sends a cancel; anything else
	 * sends a like. The loading dialog is closed in the "UserLike" reply branch.
	 */
	public void onClickLikeUser(View view) {
	    if (!checkStatus()) {
	        return;
	    }
	    
	    app();
	    if (BaseApplication.getCurrentUserId() == userId || null == userInfo) {
	        return;
	    }
	    
	    showLoadingDialog(R.string.saving);
	    
	    if (1 == userInfo.relType || 4 == userInfo.relType) {
    	    final ApiRequest req = new ApiRequest(ApiClient.createInstance(), "UserLike");
    	    req.put("toId", userId);    	    
    	    req.put("cancel", "yes");
            ApiClient.createInstance().loadUserTrackFlow("UserLike", req.build(), ApiClient.nextRequestId());
	    } else {
            final ApiRequest req2 = new ApiRequest(ApiClient.createInstance(), "UserLike");
            req2.put("toId", userId);
            ApiClient.createInstance().loadUserTrackFlow("UserLike", req2.build(), ApiClient.nextRequestId());
	    }
	}
	
	/**
	 * Only the owner of the space may edit the signature. The editor is seeded with the current
	 * signature, and 100 is passed to showEditor.
	 */
	public void onClickSignature(View view) {
		if (!checkStatus()) {
			return;
		}
			
		// 确保操作的是本用户
		app();
		if (BaseApplication.getCurrentUserId() != userId) {
			return;
		}

		signaturePopup = new CommonEditPopupWindow(this);
		app();
		signaturePopup.setText(BaseApplication.getCurrentUser().signature);
		signaturePopup.showEditor(view, "修改签名", 100, new SignatureSaveListener(this));
		signaturePopup.setMultiline(true);
	}
	/**
	 * Holds the edited signature until a successful "UserEditSignature" reply copies it into the
	 * current user.
	 */
	String newSignature; 

	@Override
	public void onClickTitleRightButton(View view) {
		app();
		// The more menu is refused in your own space.
		if (BaseApplication.isLoggedIn() && BaseApplication.isCurrentUser(userId)) {
			showCustomToast(R.string.refuse);
			return;
		}
		
		int[] loc = new int[2];
		view.getLocationOnScreen(loc);
		// Opens the menu at the button's screen position, 48 pixels lower.
		moreMenuPopup.showAtLocation(view, Gravity.NO_GRAVITY, loc[0], loc[1] + 48);
	}
	
	public void onClickCover(View view) {
		app();
		// The reset dialog appears only in your own space, and only when a custom background is
		// set.
		if(BaseApplication.isLoggedIn() && BaseApplication.isCurrentUser(userId)) {
			app();
			if(!TextUtils.isEmpty(BaseApplication.getCurrentUser().bgUrl)) {
				new ConfirmDialog(this, "提示", "是否换回缺省背景？", "是", "否 ", new ResetBackgroundClickListener(this)).show();
			}
		}
	}

	
	@Override
	protected void initViews() {
		super.initViews();
		resetScroll();
		setMoreIcon(R.drawable.general_icon_more);
		setMoreVisible(true);
		// The header is added before setAdapter, since older ListView versions reject headers
		// added after an adapter.
		headerContainer = (ViewGroup) getLayoutInflater().inflate(R.layout.list_user_space_header, null);
		addHeaderView(headerContainer);
		
		//动态帖子
		cardAdapter = new SecretCardAdapter(app(), this, app().getChatCache().getItems());
		getListView().setAdapter(cardAdapter);
		
		photoPopup = new MenuPopupWindow(this);
		popupSize = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics()));
		
		moreMenuPopup = new ReportUserPopupWindow(this, popupSize, popupSize);
		moreMenuPopup.setListener(this);
		
		// header区域
		showLayout=findViewById(R.id.us_show_layout);
		showText=(TextView) findViewById(R.id.us_show_txt);
		showIcon=(ImageView)findViewById(R.id.my_showicon);
		coverImage = (ImageView)findViewById(R.id.space_cover_image);
		avatarImage = (ImageView)findViewById(R.id.space_avatar_image);
		avatarImage.setImageBitmap(app().getDefaultAvatar());
		nicknameLabel = (TextView)findViewById(R.id.space_nickname_label);
		signatureLabel = (TextView)findViewById(R.id.space_signature_label);
		genderImage = (ImageView)findViewById(R.id.space_gender_image);
		changeSignatureButton = (ImageButton)findViewById(R.id.space_change_signature_btn);
		loveButton = (TextView)findViewById(R.id.space_btn_love);
		chatButton = (TextView)findViewById(R.id.space_btn_chat);
		relationLabel = (TextView)findViewById(R.id.space_relation_label);
		relationImage = (ImageView)findViewById(R.id.space_relation_image);
		fromLabel = (TextView)findViewById(R.id.space_imfrom_label);
		distanceLabel = (TextView)findViewById(R.id.space_distance_level);
		valueDivider = findViewById(R.id.us_valuearea_splline);
		valueLayout = findViewById(R.id.us_value_layout);
		rankLayout = findViewById(R.id.us_rank_layout);
		userRankStar = (UserRankStar)findViewById(R.id.space_user_rank);
		levelProgress = (ProgressBar)findViewById(R.id.space_level_progress);
		levelProgressTips= (TextView)findViewById(R.id.space_level_progress_tips);
		v1Text = (TextView)findViewById(R.id.space_v1);
		v2Text = (TextView)findViewById(R.id.space_v2);
		v1Title = (TextView)findViewById(R.id.space_v1_title);
		v2Title = (TextView)findViewById(R.id.space_v2_title);
		listTitle = (TextView)findViewById(R.id.space_list_title);
		popularValue = (TextView)findViewById(R.id.space_popular_value);
		smartValue = (TextView)findViewById(R.id.space_smart_value);
		sendMoneyIcon = (ImageView) findViewById(R.id.space_send_money);
		flowerNum = (TextView)findViewById(R.id.us_flower_num);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		getListView().setLoadMoreListener(this);  // 设置监听
	}
	
	/**
	 * Redraws the list after the base class removes the item.
	 */
	@Override
	protected void removeData(int position, long refTime) {
		super.removeData(position, refTime);
		cardAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onPause() {
		// Stops any animation running on the send-money icon before the screen is paused.
		sendMoneyIcon.clearAnimation();
		super.onPause();
	}
	
	
}
