/*
 * Serves as the common base for the app's screens. Each instance registers with the shared
 * ApiClient as a listener in onCreate and unregisters in onDestroy, and it tracks whether it is in
 * the foreground through _active, which lies between onStart and onStop. Static helpers that any
 * Context can call route command bundles, numeric action types and card clicks to other screens.
 * Server results come in through onServerResponse and become toasts or a single relogin dialog.
 * Messages posted with sendHandlerMessage are handled in onHandlerMessage, which refreshes status,
 * shows the session conflict dialog or replays a command bundle through emMsgCmdHandler.
 */
package com.belrovia.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bolaa.ichehi.R;
import com.belrovia.android.adapter.DialogListAdapter;
import com.belrovia.android.activity.CardProfileActivity;
import com.belrovia.android.activity.CommentActivity;
import com.belrovia.android.activity.FriendSpaceActivity;
import com.belrovia.android.activity.GroupLocationActivity;
import com.belrovia.android.activity.GroupMemberActivity;
import com.belrovia.android.activity.ImageBrowserActivity;
import com.belrovia.android.activity.LoginActivity;
import com.belrovia.android.activity.MomentDetailActivity;
import com.belrovia.android.activity.OrderActivity;
import com.belrovia.android.activity.OrderMemberActivity;
import com.belrovia.android.activity.OrderPayActivity;
import com.belrovia.android.activity.OrderPayResultActivity;
import com.belrovia.android.activity.PhoneBindActivity;
import com.belrovia.android.activity.PublishCardActivity;
import com.belrovia.android.activity.PublishPuzzleActivity;
import com.belrovia.android.activity.PublishSecretActivity;
import com.belrovia.android.activity.SecretProfileActivity;
import com.belrovia.android.activity.SettingActivity;
import com.belrovia.android.activity.TripAddActivity;
import com.belrovia.android.activity.TripApplyListActivity;
import com.belrovia.android.activity.TripHomeActivity;
import com.belrovia.android.activity.TripPointListActivity;
import com.belrovia.android.activity.TripSearchActivity;
import com.belrovia.android.activity.UserRegNameActivity;
import com.belrovia.android.activity.UserProfileActivity;
import com.belrovia.android.activity.UserRegSexActivity;
import com.belrovia.android.activity.WebActivity;
import com.belrovia.android.activity.maintabs.MainTabActivity;
import com.belrovia.android.activity.maintabs.MomentsListActivity;
import com.belrovia.android.activity.maintabs.MyActivity;
import com.belrovia.android.activity.maintabs.MyHomeActivity;
import com.belrovia.android.activity.maintabs.TriptListActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiConfig;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.ServerResponseListener;
import com.belrovia.android.api.TripEntity2;
import com.belrovia.android.api.TripNewsState;
import com.belrovia.android.api.TripRequestResult;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.dialog.ListDialog;
import com.belrovia.android.dialog.LoadingDialog;
import com.belrovia.android.fleet.SessionConflictManager;
import com.belrovia.android.fleet.TeamBaseActivity;
import com.belrovia.android.fleet.TeamMapActivity;
import com.belrovia.android.fleet.UsersActivity;
import com.belrovia.android.fleet.UsersToAddActivity;
import com.belrovia.android.fleet.UsersToInviteActivity;
import com.belrovia.android.popupwindow.ConfirmDialog;
import com.belrovia.android.util.AppPrefs;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.CardBinder;
import com.belrovia.android.util.CardHolder;
import com.belrovia.android.util.DisplayUtil;
import com.belrovia.android.util.FileStore;
import com.belrovia.android.util.IdParser;
import com.belrovia.android.util.ImageUtils;
import com.belrovia.android.util.SysIniManager;
import com.belrovia.android.view.CardRefreshListView;
import com.belrovia.android.view.HeaderBar;
import com.belrovia.android.view.HeaderButtonPosition;
import com.belrovia.android.view.MosaicImageView;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.cdyy.activity.ChatActivity;
import com.easemob.cdyy.activity.ContactListActivity;
import com.easemob.cdyy.activity.GroupClubDetailActivity;
import com.easemob.cdyy.activity.NewFriendsMsgActivity;
import com.easemob.cdyy.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Every instance becomes an ApiClient listener in onCreate and leaves in onDestroy, so a subclass
 * that overrides either method must call super; otherwise the registration, the unregistration and
 * the AsyncTask cleanup are skipped.
 */
public abstract class BaseActivity extends FragmentActivity implements ServerResponseListener {
	/**
	 * Assigned in onCreate, so app() and everything that goes through it (login checks, toasts)
	 * returns or dereferences null if used before that point.
	 */
	public BaseApplication mApplication;
	protected LoadingDialog mLoadingDialog;
	/**
	 * Message codes for the handler. Of these, only MSG_LOC_STATUS, MSG_LOGIN_STATUS,
	 * MSG_NET_STATUS, MSG_EM_CONN_STATUS and MSG_EM_MSGCMD get handling in onHandlerMessage here;
	 * the rest reach the default branch unless a subclass overrides it.
	 */
	public static final int MSG_MAINTAB_FINISH = 102;
	public static final int MSG_EM_TIPS = 3000;
	public static final int MSG_EM_CONN_STATUS = 3004;
	public static final int MSG_EM_NEWMSG = 3005;
	public static final int MSG_EM_NEWCMD = 3006;
	public static final int MSG_EM_GROUP_USER_INVITED =  3007 ;
	public static final int MSG_EM_GROUP_USER_REMOVED = 3008;
	public static final int MSG_EM_MSGCMD = 3009;
	public static final int MSG_LOC_STATUS = 2001;
	public static final int MSG_LOGIN_STATUS = 2002;
	public static final int MSG_NET_STATUS = 2003;
	public static final int MSG_QUERY = 2004;
	public static final int MSG_QUERY_CLEARED = 2005;
	public static final int MSG_QUERY_CHANGED = 2006;
	public static final int MSG_MAP_TIMER = 2101;
	public static final int MSG_TAB_CONTACTS = 7001;
	public static final int MSG_UPD_CARS = 2102;
	/**
	 * Intent extra set to 1 by openCard and openSecret when the caller is a FriendSpaceActivity;
	 * onCardClick reads it back to decide whether clicking an expired card should finish the
	 * screen.
	 */
	public static final String INTENT_PARAM_FROM_FRIEND = "from_friend";

	/**
	 * True from onStart (and onResume) until onStop. It gates the custom toasts,
	 * dismissLoadingDialog and onServerResponse, so results that arrive while the screen is
	 * stopped are ignored.
	 */
	private boolean _active = false;
	/**
	 * Stays null when initViews finds no header view, so callers of headerBar() such as
	 * updateTitle check for null first.
	 */
	private HeaderBar _headerBar;
	/**
	 * All sendHandlerMessage overloads post to this handler, which is created together with the
	 * activity instance.
	 */
	private Handler _handler = new ActivityHandler(this);

	/**
	 * Pixel size and density are read once in onCreate and not refreshed afterwards.
	 */
	protected int mScreenWidth;
	protected int mScreenHeight;
	protected float mDensity;	// display density
	
	// 保存开启的AsyncTask，以便页面销毁时停止
	protected List mAsyncTasks = new ArrayList();

	/*
	 * 根据uri打开another activity
	 * uri - uri to parser
	 */
	protected static boolean processUrl(Context context,String uri) {
		boolean ret = true;
		String cmd = null;
		
		// A blank uri counts as success with nothing to do, so callers get true and nothing opens.
		if (AppUtils.isBlank(uri)) {
			return ret;
		}

		// The uri is lower-cased before the search but the prefix is used as returned, so the
		// match is case-insensitive only for the uri side.
		String prefix = SysIniManager.getInstance().getIcmdPrefix();
	    int index = uri.toLowerCase().indexOf(prefix);
	    int length = prefix.length();
		// Requires at least one character after the prefix; if the prefix is missing or ends the
		// string, cmd stays null.
		if (index >= 0 && index + length < uri.length()) {
        	// Skips the prefix plus one separator character. Example: a 6-character prefix found
        	// at index 0 in a 20-character uri gives uri.substring(7), the last 13 characters.
        	cmd = uri.substring(index + length + 1);
		}

		// 从uri字符串中去掉前缀，剩下的部分作为icmd处理
		ret = processICmd(context,cmd);
		return ret;
	}
	
	public static boolean processICmd(Context context, String icmd) {
		// Turns the command string into a ParamBundle through CommonUtils and dispatches it. When
		// no bundle is produced the result is false.
		ParamBundle bundle = CommonUtils.emMsgCmdFromICmd(icmd);	
		return (bundle != null) ? emMsgCmdHandler(context, bundle) : false;
	}
	
	@SuppressWarnings("unused")
	public static boolean emMsgCmdHandler(Context context, ParamBundle params) {
		boolean ret = false;
		// A null bundle or an empty key is rejected before any comparison is made.
		if (params == null || TextUtils.isEmpty(params.first)) {
			return ret;
		}
		
		// The argument is named cardId but is handed to openSpecial type 9, which opens it as a
		// web address in WebActivity.
		if (ExtraKeys.webUrlKey.equals(params.first)) {
			String cardId  = params.second;
			
			if (!TextUtils.isEmpty(cardId)) {
				openSpecial(context, 9, cardId);
				ret = true;
			}
		} else if (ExtraKeys.callbackKey.equals(params.first)) {
			// Callbacks are sent only for a logged-in user. Otherwise the branch returns false
			// without sending anything.
			if (AppUtils.checkLogin()) {
				String action = params.second;
				String partId = params.third;
				
				if (!TextUtils.isEmpty(action)) {
					// The confirmation toast is shown as soon as the request is sent, not when the
					// server answers. partId may be null or empty.
					ApiClient.getInstance().sendCallBack(ExtraKeys.callbackKey, action, partId);
					
					BaseApplication.getInstance().showToastTextDefault("已确认");
					ret = true;
				}
			}
		} else if (ExtraKeys.groupChatKey.equals(params.first)) {
			String groupId = params.second;
			
			if (ExtraKeys.isNotEmptyAndNotZero(groupId)) {
				ChatActivity.openGroup(context,groupId);
				ret = true;
			}
		} else if (ExtraKeys.userChatKey.equals(params.first)) {
			String friendId = params.second;
			
			if (ExtraKeys.isNotEmptyAndNotZero(friendId)) {
				ChatActivity.open(context,friendId);
				ret = true;
			}
		} else if (ExtraKeys.groupSpaceKey.equals(params.first)) {
			
			String groupId = params.second;
			
			if (ExtraKeys.isNotEmptyAndNotZero(groupId)) {
				GroupClubDetailActivity.openByEm(context, groupId);
				ret = true;
			}
		} else if (ExtraKeys.userProfileKey.equals(params.first)) {
			Intent intent = new Intent(context, UserProfileActivity.class);
			// The user id is passed on as an unchecked string; this branch reports true even when
			// second is empty.
			intent.putExtra("userid", params.second);
			context.startActivity(intent);
			ret = true;
		} else if (ExtraKeys.userSaroundKey.equals(params.first)) {
			// The "around" and "search" keys both open the same UsersToAddActivity.
			UsersToAddActivity.start(context);
			ret = true;
		} else if (ExtraKeys.userSearchKey.equals(params.first)) {
			UsersToAddActivity.start(context);
			ret = true;
		} else if (ExtraKeys.myContactsKey.equals(params.first)) {
			ContactListActivity.open(context);
			ret = true;
		} else if (ExtraKeys.settingKey.equals(params.first)) {
			SettingActivity.start(context);
			ret = true;
		} else if (ExtraKeys.browseKey.equals(params.first)) {
			String values = params.second;
			
			if (!TextUtils.isEmpty(values)) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				// Any uri is accepted here; ACTION_VIEW leaves the choice of handler to the
				// system.
				Uri content_url = Uri.parse(values);
				intent.setData(content_url);
				context.startActivity(intent);
				ret = true;
			}
		} else if (ExtraKeys.tripCreateKey.equals(params.first)) {
			TripAddActivity.start(context);
			ret = true;
		} else if (ExtraKeys.tripSearchKey.equals(params.first)) {
			TripSearchActivity.launch(context,params.second,"","");
			ret = true;
		} else if (ExtraKeys.tripPremiumKey.equals(params.first)) {
			// Differs from the plain search key only in passing third as the extra filter.
			TripSearchActivity.launch(context,params.second,params.third,"");
			ret = true;
		} else if (ExtraKeys.tripDetailKey.equals(params.first)) {
			String tripId = params.second;
			
			if (ExtraKeys.isNotEmptyAndNotZero(tripId)) {
				// parseIntSafe converts the trip id to an int before TripPointListActivity is
				// started.
				TripPointListActivity.start(context, IdParser.parseIntSafe(tripId));
				ret = true;
			}
		}else if (ExtraKeys.tripPointCommentKey.equals(params.first)) {
			String tripId = params.second;
			
			if (ExtraKeys.isNotEmptyAndNotZero(tripId)) {
				CommentActivity.start(context,Integer.parseInt(tripId));
				ret = true;
			}
		}else if (ExtraKeys.tripAdminKey.equals(params.first)) {
			String tripId = params.second;
			
			if (ExtraKeys.isNotEmptyAndNotZero(tripId)) {
				TripApplyListActivity.start(context,tripId);
				ret = true;
			}
		}else if (ExtraKeys.groupMapKey.equals(params.first)) {
			String tripId = params.second;
			
			if (ExtraKeys.isNotEmptyAndNotZero(tripId)) {
				// Goes to the fleet map with no user list and user id 0; the trip id is sent as
				// the emGroupId extra.
				openFleet(context, tripId, null, 0, null);
				ret = true;
			}
		} else if (ExtraKeys.bindMobileKey.equals(params.first)) {
			PhoneBindActivity.start(context);
			ret = true;
		}
		//跳转到新的朋友主界面
		else if (ExtraKeys.newFriendApplyKey.equals(params.first)) {
			Intent intent = new Intent(context, NewFriendsMsgActivity.class);
			context.startActivity(intent);
			ret = true;
		}
		//动态弹出toast
		else if (ExtraKeys.toastKey.equals(params.first)) {
			String values = null;
			
			// For a String-typed field this test is false only when second is null.
			if (params.second instanceof String) {
				values = params.second;
			}
			
			if (!AppUtils.isBlank(values)) {
				((BaseActivity)context).showCustomToast(values);
			}
			ret = true;
		}
		//跳转到行程首页
		else if (ExtraKeys.tripHomeKey.equals(params.first)) {
			TripHomeActivity.start(context);
			ret = true;
		}
		//跳转到我的界面
		else if (ExtraKeys.myProfileKey.equals(params.first)) {
			MyActivity.launch(context);
			ret = true;
		}
		//动态列表
		else if (ExtraKeys.momentListKey.equals(params.first)) {
			MomentsListActivity.start(context, params.second,params.third);
			ret = true;
		}
		//跳转到某人的行程列表界面
		else if (ExtraKeys.tripListKey.equals(params.first)) {
			TriptListActivity.start(context,params.second, params.third,"");
			ret = true;
		}
		//跳转到动态详情界面
		else if (ExtraKeys.momentDetailKey.equals(params.first)) {
			String lineUser = params.second;
			String newsId = params.third;
			// Only second, the line user, reaches the detail screen.
			MomentDetailActivity.start(context, lineUser);
			ret = true;
		}
		//跳转到某趟行程的列表界面
		else if (ExtraKeys.tripMyListKey.equals(params.first)) {
			String lineId = params.second;
			String lineUser = params.third;
			// Here second is the line id and third the user, which is the reverse of tripListKey's
			// order for TriptListActivity.
			TriptListActivity.start(context,"",lineUser,lineId);
			ret = true;
		}
		//跳转到订单界面
		else if (ExtraKeys.orderKey.equals(params.first)) {
			String orderId = params.second;
			String orderState = params.third;
			OrderActivity.start(context, orderId);
			ret = true;
		}
		else  if (ExtraKeys.orderMemberKey.equals(params.first)) {
			String orderId = params.second;
			String orderState = params.third;
			OrderMemberActivity.start(context, orderId);
			ret = true;
		}
		//跳转到订单付款界面
		else if (ExtraKeys.orderPaymentKey.equals(params.first)) {
			String orderId = params.second;
			String orderState = params.third;
			OrderPayActivity.start(context, orderId);
			ret = true;
		}
		//跳转到订单结果界面
		else if (ExtraKeys.orderPaymentSuccessKey.equals(params.first)|| ExtraKeys.orderPaymentFailedKey.equals(params.first)) {
			String orderId = params.second;
			String orderState = params.third;
			OrderPayResultActivity.start(context, orderId);
			ret = true;
		}
		//跳转到个人的动态列表
		else if (ExtraKeys.userSpaceKey.equals(params.first)) {
			String sender = params.second;
			String userId = params.third;
			// Opens the home of the sender id in second; a non-numeric id becomes whatever
			// parseIntSafe yields.
			MyHomeActivity.start(context, IdParser.parseIntSafe(sender));
			ret = true;
		}
		//跳转到团队的成员列表
		else if (ExtraKeys.groupMemberListKey.equals(params.first)) {
			String tripId = params.second;
			String lineUser = params.third;
			GroupMemberActivity.start(context, IdParser.parseIntSafe(tripId));
			ret = true;
		}
		//跳转到订单邀请列表
		else if (ExtraKeys.groupInviteKey.equals(params.first)) {
			String orderId = params.second;
			String lineId = params.third;
			UsersToInviteActivity.start(context, orderId);
			ret = true;
		}
		//跳转到团队位置界面
		else if (ExtraKeys.groupListKey.equals(params.first)) {
			String tripId = params.second;
			String lineId = params.third;
			GroupLocationActivity.start(context,IdParser.parseIntSafe(tripId));
			ret = true;
		}
		else if (!TextUtils.isEmpty(params.fourth)) {
			openSpecial(context, 9, params.fourth);
			ret = true;
		}
				
		return ret;
	}
	
	/**
	 * Picks the next root screen. A logged-in user missing a nickname or avatar goes to
	 * UserRegNameActivity. A user with no gender set goes to UserRegSexActivity. Everyone else
	 * logged in goes to MainTabActivity, and logged-out users go to LoginActivity. The calling
	 * activity is finished afterwards, except when it is already LoginActivity.
	 */
	public static void enterMainAsRoot(Activity activity) {
		TripUser user = BaseApplication.getInstance().getCurrentUser();
		Intent intent;
		
		if (BaseApplication.getInstance().isLoggedIn()) {
			// A stored value of 0 means the prompt has not yet been shown. Each flag is set to 1
			// as soon as its screen is chosen, so later calls skip that prompt.
			boolean askProfile = AppPrefs.instance().getInt("PREF_PROFILE") == 0;
			boolean askGender = AppPrefs.instance().getInt("PREF_GENDER") == 0;
			
			// The name step is not offered from the registration screens themselves, so it cannot
			// reopen itself; the gender step can still follow from UserRegNameActivity.
			if (askProfile && !(activity instanceof UserRegNameActivity) && !(activity instanceof UserRegSexActivity)
					&& (TextUtils.isEmpty(user.nickName) || TextUtils.isEmpty(user.avatarUrl))) {
				intent = new Intent(activity, UserRegNameActivity.class);
				AppPrefs.instance().put("PREF_PROFILE", 1);
			} else if (askGender && !(activity instanceof UserRegSexActivity) && !user.isMale() && !user.isFemale()) {
				intent = new Intent(activity, UserRegSexActivity.class);
				AppPrefs.instance().put("PREF_GENDER", 1);
			} else {
				intent = new Intent(activity, MainTabActivity.class);
			}
		} else {
			// When login has failed on the login screen itself, it shows an error and stays open
			// instead of relaunching itself.
			if (activity instanceof LoginActivity) {
				((LoginActivity) activity).showCustomToast(R.string.login_err);
				return;
			}
			intent = new Intent(activity, LoginActivity.class);
		}
		// CLEAR_TOP removes activities above an existing instance of the target in the task before
		// the current screen finishes.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
	
	public static void openCard(Context context, long cardId, String ownerName) {
		// Does nothing when called from a card-view screen, so card screens do not stack on each
		// other.
		if (!(context instanceof BaseCardViewActivity)) {
			Intent intent = new Intent(context, CardProfileActivity.class);
			intent.putExtra("cardid", cardId);
			if (context instanceof FriendSpaceActivity) {
				intent.putExtra(INTENT_PARAM_FROM_FRIEND, 1);
			}
			intent.putExtra("cardowner", ownerName);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Routes by card state. A started card opens nothing, a finished card opens the secret screen,
	 * and any other card opens the profile screen addressed to toName.
	 */
	public static void openCard(Context context, TripEntity2 card) {
		if (card.isStarted()) {
			// puzzle cards are not opened here
		} else if (card.isFinished()) {
			openSecret(context, card.cardId);
		} else {
			openCard(context, card.cardId, card.toName);
		}
	}
	
	public static void openFleet(Context context, long groupId) {
		Intent intent = new Intent(context, TeamMapActivity.class);
		intent.putExtra("groupid", groupId);
		context.startActivity(intent);
	}
	
	public static void openFleet(Context context, long groupId, List users, long userId) {
		// The user list and the user id go to TeamBaseActivity.setPoiList rather than into the
		// intent, so they must be set before TeamMapActivity starts.
		TeamBaseActivity.setPoiList(users, userId);
		Intent intent = new Intent(context, TeamMapActivity.class);
		intent.putExtra("groupid", groupId);
		context.startActivity(intent);
	}
	
	public static void openFleet(Context context, String emGroupId, List users, long userId, String title) {
		TeamBaseActivity.setPoiList(users, userId);
		Intent intent = new Intent(context, TeamMapActivity.class);
		intent.putExtra("emGroupId", emGroupId);
		// The caller's toString() is passed as a tag string alongside the group id and title.
		intent.putExtra("Tag", "" + context);
		intent.putExtra("TITLE", title);
		context.startActivity(intent);
	}
	
	public static void openFriend(Context context, long userId) {
		// Narrows the id to int, so values above Integer.MAX_VALUE wrap; for example, 2147483648
		// becomes -2147483648.
		MyHomeActivity.start(context, (int) userId);
	}
	
	/**
	 * Has an empty body, so type 6 in openSpecial and started cards in _open_card_common open
	 * nothing.
	 */
	public static void openPuzzle(Context context, long cardId) {
		
	}
	
	public static void openSecret(Context context, long cardId) {
		// Mirrors openCard(Context, long, String), including the card-view guard and the
		// friend-space marker, but passes no owner name.
		if (!(context instanceof BaseCardViewActivity)) {
			Intent intent = new Intent(context, SecretProfileActivity.class);
			intent.putExtra("cardid", cardId);
			if (context instanceof FriendSpaceActivity) {
				intent.putExtra(INTENT_PARAM_FROM_FRIEND, 1);
			}
			context.startActivity(intent);
		}
	}
	
	public static void openUser(Context context, String userId) {
		MyHomeActivity.start(context, IdParser.parseIntSafe(userId));
	}
	
	private boolean _open_special(View view, TripEntity2 card) {
		// Instance shortcut that passes this activity as the context.
		return openSpecial(this, view, card);
	}
	
	/* 根据card定义的type和typeParam处理特殊uri, 返回是否已处理.
	 * 当card为空或cardId无意义时, 认为已处理届面为特殊界面.
	 */
	public static boolean openSpecial(Context context, View view, TripEntity2 card) {
		boolean handled = false;
		if (card != null && 0 < card.cardId) {
			if (!TextUtils.isEmpty(card.actionType)) {
				int actionType = IdParser.parseIntSafe(card.actionType);
				
				handled = openSpecial(context,actionType, card.actionParam);
				
			}
		} else {
			// 无card相当于特殊页面
			handled = true;
		}
		
		return handled;
	}
	
	/**
	 * Maps an action number to a screen or action: 1 to 3 open the publish screens, 4 and 5 open a
	 * friend or a card by numeric id, 7 opens the secret screen, 9 opens typeParam in WebActivity,
	 * 10 views typeParam as a uri, 11 copies the download link, 12 opens a chat, and 13 opens the
	 * user list. Every listed case reports true; any other number reports false.
	 */
	public static boolean openSpecial(Context context, int type, String typeParam) {
		boolean handled = false;

		switch (type) {
		case 1:
			handled = true;
			context.startActivity(new Intent(context, PublishCardActivity.class));
			break;
		case 2:
			handled = true;
			context.startActivity(new Intent(context, PublishSecretActivity.class));
			break;
		case 3:
			handled = true;
			context.startActivity(new Intent(context, PublishPuzzleActivity.class));
			break;
		case 4:
			handled = true;
			openFriend(context, IdParser.parseIntSafe(typeParam));
			break;
		case 5:
			handled = true;
			openCard(context, IdParser.parseIntSafe(typeParam), "");
			break;
		case 6:
			handled = true;
			
			openPuzzle(context, IdParser.parseIntSafe(typeParam));
			break;
		case 7:
			handled = true;
			
			openSecret(context,  IdParser.parseIntSafe(typeParam));
			break;
		case 9:
			handled = true;
			
			// For a String parameter this test filters out only null, so a null url leaves the
			// case handled without opening anything.
			if (typeParam instanceof String) {
				// open typeParam as url
				String surl = typeParam;
				WebActivity.open(context,surl);
			}
			break;
		case 10:
			{
				handled = true;
				
				// Uri.parse throws on null input, so type 10 expects a non-null typeParam.
				Uri uri = Uri.parse(typeParam);
				Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(sendIntent);
			}
			break;
		case 11:
			{
				handled = true;
				// Only the emptiness of typeParam is checked; the copy call does not receive its
				// value.
				if (TextUtils.isEmpty(typeParam)) {
					BaseApplication.getInstance().showToastResDefault(R.string.data_err);
				} else {
					AppUtils.copyDownloadLink(context, true);
				}
			}
			break;
		case 12:
			handled = true;
			ChatActivity.open(context,typeParam);
			break;
		case 13:
			handled = true;
			context.startActivity(new Intent(context, UsersActivity.class));
			break;
		default:
			break;
		}
		return handled;
	}
	
	/**
	 * Returns the application captured in onCreate, or null before it.
	 */
	public BaseApplication app() {
		return mApplication;
	}
	
	/*
	 * 返回是否在前台活动呈现中
	 */
	public boolean active() {
		return _active;
	}
	
	public HeaderBar headerBar() {
		return _headerBar;
	}
	
	/**
	 * Subclasses call this once their layout is in place. The header title shows the plain app
	 * name when logged in. Otherwise the offline suffix takes precedence over the not-logged-in
	 * suffix, and by the time the third branch is reached its test always holds.
	 */
	protected void initViews() {
		DisplayUtil.init(this);
		_headerBar = new HeaderBar(this);
		if (_headerBar != null && headerBar().getView()!=null) {
			
			_headerBar.setButtonVisible(HeaderButtonPosition.middle, false);
			_headerBar.setButtonVisible(HeaderButtonPosition.r2, false);
			
			// set title text
			if (app().isLoggedIn()) {
				_headerBar.setTitle(R.string.app_name);
			} else if (!ApiClient.getInstance().isNetworkAvailable()) {
				_headerBar.setTitle(getString(R.string.app_name) + " (未连接)");
			} else if (!app().isLoggedIn()) {
				_headerBar.setTitle(getString(R.string.app_name) + " (尚未登录)");
			}
			_headerBar.setBackgroundAlpha(255);
		} else {
			// Drops the HeaderBar when it has no view, so headerBar() consistently signals "no
			// header" with null.
			_headerBar = null;
		}
	}

	/*
	 * 关闭AsyncTask
	 */
	protected void clearAsyncTask() {
		for (Object item : mAsyncTasks) {
			// Entries are cast back from the raw list. Null entries and tasks already cancelled
			// are skipped, so a task cancelled elsewhere is left alone.
			AsyncTask<Integer, Float, String> task = (AsyncTask<Integer, Float, String>) item;			
			if (task != null && !task.isCancelled()) {
				task.cancel(true);		// 尝试中断执行任务
			}
		}
		// Clearing the list makes a second call a no-op.
		mAsyncTasks.clear();
	}
	
	protected void defaultFinish() {
		// Calls FragmentActivity.finish directly, bypassing any finish override in a subclass of
		// this class.
		super.finish();
	}
	
	protected void initEvents() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = (BaseApplication) getApplication();
		// The loading dialog exists only from here on, so the showLoadingDialog and
		// dismissLoadingDialog methods need onCreate to have run.
		mLoadingDialog = new LoadingDialog(this, "正在处理...");
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mScreenWidth = metrics.widthPixels;
		mScreenHeight = metrics.heightPixels;
		mDensity = metrics.density;
		// Registration makes onServerResponse receive results; the matching unregister is in
		// onDestroy.
		ApiClient.createInstance().registerListener(this);
	}

	@Override
	protected void onDestroy() {
		// Tasks are cancelled before the listener is removed and before the activity is torn down.
		clearAsyncTask();
		ApiClient.createInstance().unregisterListener(this);
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		_active = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		_active = true;
		updateStatus();
		// Records this as the current activity and resets the chat notifier, but only when both
		// the helper and its notifier exist.
		BaseApplication.getInstance().setCurrentActivity(this);
		if (HXSDKHelper.getInstance() != null && HXSDKHelper.getInstance().getNotifier() != null) {
			HXSDKHelper.getInstance().getNotifier().reset();
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onStop() {
		// Cleared before super.onStop, so responses delivered during or after stopping are
		// ignored.
		_active = false;
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		//当report dialog显示时，优先关闭dialog
		if (mReportDialog!=null && mReportDialog.isShowing()) {
			mReportDialog.dismiss();
		} else {
			finish();
		}
	}
	
	@Override
	public void onServerResponse(BaseResult result) {
		if (_active && result instanceof TripRequestResult) {
			TripRequestResult res = (TripRequestResult) result;
			// Any loading dialog is dismissed before a message is chosen, whatever the outcome.
			dismissLoadingDialog();
			if (res.getExtraMessage().equals("Report")) {
				showResMsg(res, "已举报", "举报失败 ");
			} else if (!res.getExtraMessage().equals("CARDDEL") && !res.getExtraMessage().equals("COMMENTDEL")) {
				if (!TextUtils.isEmpty(res.getMsg()) && _active) {
					showCustomToast(new String(res.getMsg()));
				} else if ("HeartBeat".equals(res.getExtraMessage()) && TripNewsState.relogined.ordinal() == res.getResult()) {
					onRelogin();
				}
			} else if (!TextUtils.isEmpty(res.getMsg())) {
				showCustomToast(res.getMsg(), Toast.LENGTH_LONG);
			} else if (!res.isSuccess()) {
				showCustomToast("删除失败 ");
			}
		}
	}
	
	protected void _open_card(long cardId, String ownerName) {
		openCard(this, cardId, ownerName);
	}
	
	protected void _open_card(TripEntity2 card) {
		openCard(this, card);
	}
	
	/*
	 * 按card类型打开对应页面, 返回是否已打开
	 */
	protected boolean _open_card_common(TripEntity2 card, boolean noOpen) {
		// When noOpen is true, nothing opens and the result is false. The puzzle and secret routes
		// also require a positive cardId, while the final route opens the card profile whatever
		// the id is.
		boolean opened = true;
		if (card.isStarted() && 0 < card.cardId && !noOpen) {
			_open_puzzle(card.cardId);
		} else if (card.isFinished() && 0 < card.cardId && !noOpen) {
			_open_secret(card.cardId);
		} else if (!noOpen) {
			_open_card(card.cardId, card.toName);
		} else {
			opened = false;
		}
		return opened;
	}
	
	public void _open_friend(long userId) {
		MyHomeActivity.start(this, (int) userId);
	}
	
	protected void _open_puzzle(long cardId) {
		
	}
	
	protected void _open_secret(long cardId) {
		openSecret(this, cardId);
	}
	
	public void openFleet(long groupId) {
		openFleet(this, groupId);
	}
	
	public void openUser(String userId) {
		openUser(this, userId);
	}
	
	public void onCardClick(View v, TripEntity2 c) {
		onCardClick(v, c, false);
	}
	
	public void onCardClick(View v, TripEntity2 c,  boolean forceSecret) {
		// The do/while(false) block lets each break skip the rest of the checks, in the style of
		// an early return.
		do {
			if (c == null || 0 >= c.cardId) {
				break;
			}
			
			// 处理特殊页面
			if (_open_special(v, c)) {
				break;
			}
			
			int fromFriend = getIntent().getIntExtra(INTENT_PARAM_FROM_FRIEND, 0);
			boolean profile = this instanceof BaseCardViewActivity;
			boolean secret = this instanceof SecretProfileActivity;
		
			// from_friend equals 1 only when this screen was opened from a friend's space.
			// Clicking an expired card (state 0 or below) there, on a card-view screen, returns to
			// the previous page.
			if (1 == fromFriend && profile && 0 >= c.state) {
				// 在好友的空间中，点击过期过的Card返回上一页面
				finish();
			} else if (secret && 0 >= c.state) {
				finish();
			} else {
				if (0 < c.state) {
					// Live cards need a logged-in user; checkStatus failing stops everything after
					// this point.
					if (!checkStatus()) {
						break;
					}
					
					// With forceSecret set, a finished card goes straight to the secret screen; an
					// unfinished card falls through to the normal opening below.
					if (0 < c.cardId && forceSecret) {
						if (c.isFinished()) {
							_open_secret(c.cardId);
							break;
						}
					} else if (0 < c.imageId) {
						
						if (0 >= c.cardId) {
							showCustomToast(R.string.image_time_out);
							break;
						}
						
						// A visible image that belongs to someone else is treated as expired, so
						// only a toast is shown.
						if (c.isVisible() && !app().isCurrentUser(c.fromUserId)) {
							showCustomToast(R.string.image_time_out);
							break;
						}
					
						MosaicImageView iv;
						// Mosaic is true only when the clicked view contains a card_image
						// MosaicImageView whose mosaic is enabled; the assignment inside the
						// condition captures that view.
						boolean mosaic = v != null && null != (iv = (MosaicImageView)v.findViewById(R.id.card_image)) && iv.isMosaicEnabled();
						
						if (mosaic) {
							// 打开图片浏览
							ImageBrowserActivity.start(this, c.cardId);
							break;
						}
					}
				}
				
				// On a card-view screen the click closes the screen; elsewhere _open_card_common
				// opens the card according to its state.
				if (profile) {
					finish();
				} else if (_open_card_common(c,profile)) {
				} else if ((profile || forceSecret) && 0 < c.ownerId) {
					if (!c.isFinished()) {
						_open_friend(c.ownerId);
					}
				} else if (0 < c.cardId && !profile) {
					_open_card(c.cardId, c.toName);
				}
			}
		} while (false);
	}
	
	public void onClickTitleBar(View v) {
		
	}

	public void onClickTitleLeftButton(View v) {
		// The left title button behaves exactly like the back key, including closing the report
		// menu first.
		onBackPressed();
	}
	
	protected void onExit() {
		
	}
	
	/**
	 * Static, so the check in onRelogin applies across all activities: while it is non-null, later
	 * relogin signals do nothing.
	 */
	static ConfirmDialog reloginAlert = null;
	
	public void onRelogin() {
		if (reloginAlert == null) {
			// The logout, the emptied login file and the access-code reset all happen before the
			// dialog appears, so the session is already cleared whatever the user taps.
			app().logout(false);
			FileStore.saveFile(this, "loginuser.json", "".getBytes());
			ApiClient.createInstance().resetAccessCode();
			
			reloginAlert = new ConfirmDialog(this,
					"提示","此设备或帐号已经在其他地方登录，请确认是否正常行为。", 
					"关闭", new ReloginClickListener(this));
			reloginAlert.show();
		}
	}
	
	public void onClickCard(View v) {
		
	}
	
	public void onClickAnswer(View v) {
		// Answer clicks reuse the normal card-click flow once a card is found under the view.
		TripEntity2 card = getCardByView(v);
		if (card!=null){
			onCardClick(v,card);
		}
	}

	public void onClickCardSecretIcon(View v) {
		View holder = CardBinder.findAncestorByTagClass(v, CardHolder.class);
		if (holder != null) {
			CardHolder ch = (CardHolder)holder.getTag();
			if (ch != null) {
				TripEntity2 card = ch.card;
				
				// Only finished cards respond, with a toast saying the sender chose to stay
				// anonymous.
				if (card.isFinished()) {
					showCustomToast("TA不愿透露身份.");
				}
			}
		}
	}

	// 谁分享, 谁的title可以点
	public void onClickCardTitle(View v) {
		View holder = CardBinder.findAncestorByTagClass(v, CardHolder.class);
		if (holder != null) {
			CardHolder ch = (CardHolder)holder.getTag();
			if (ch != null) {
					// Only shared cards, where the owner differs from the sender, have a clickable
					// title; it opens the sender's friend space.
					if (ch.card!= null && ch.card.ownerId != ch.card.fromUserId
							) {
						Intent intent = new Intent(this, FriendSpaceActivity.class);
						intent.putExtra("userid", ch.card.fromUserId);
						startActivity(intent);

						// The current screen closes unless it is the only activity in its task,
						// which keeps the task from becoming empty.
						if (!isFirst()) {
							finish();
						}
					}
			}
		}
	}
	
	public void onClickCardMoreIcon(View v) {
		
	}
	
	public void onClickCardReason(View v) {
		onClickCardSecretIcon(v);
	}
	
	public void onClickCardProgress(View v) {
		showCustomToast("提示: 流传范围，大家喜欢的内容，就会流传的很广", Toast.LENGTH_LONG);
	}
	
	public void onClickCardIsByCamera(View v) {
		showCustomToast("提示:此图片为直接拍摄", Toast.LENGTH_LONG);
	}
	
	public TripEntity2 getCard(View v) {
		return getCardByView(v);
	}
	
	protected TripEntity2 getCardByView(View v) {
		// Walks up from the view to the ancestor tagged with a CardHolder. The result is null when
		// there is no such ancestor or no holder tag.
		View holder = CardBinder.findAncestorByTagClass(v, CardHolder.class);
		TripEntity2 card;
		if (holder == null) {
			card = null;
		} else {
			CardHolder ch = (CardHolder)holder.getTag();
			card = ch == null ? null : ch.card;
		}
		return card;
	}
	
	/*
	 * 1. 不能是HeaderBar的title
	 * 2. 不能在CardHolder内部的title
	 */
	public void setTitleText(String text) {
        // Looks up title_text in this activity's own layout; when the layout has no such view,
        // nothing happens.
        TextView tv = (TextView)this.findViewById(R.id.title_text);

        if (tv != null) {
            tv.setText(text);
        }
    }

	int getNumActivity() {
		// Returns -1 when no task information is available. getRunningTasks(1) asks for at most
		// the top task.
		int nums = -1;
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> rtis = am.getRunningTasks(1);
		if (rtis != null) {
			nums = rtis.get(0).numActivities;
		}
		
		return nums;
	}

	String getTopActivity() {
		String tops = null;
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> rtis = am.getRunningTasks(1);
		if (rtis != null) {
			tops = rtis.get(0).topActivity.toString();
		}
		
		return tops;
	}
	
	protected boolean isFirst() {
		boolean first = false;
		try {
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> rtis = am.getRunningTasks(1);
			if (rtis != null) {
				// Counts one or fewer activities as "first". Any exception from the service lookup
				// yields false.
				return 1 >= rtis.get(0).numActivities;
			}
		} catch(Exception e) {
		}
		return first;
	}
	
	/**
	 * Logging hooks with empty bodies; a subclass can override them to record messages.
	 */
	protected void showLogError(String tag, String msg) {
	}

	protected void showLogDebug(String tag, String msg) {
	}

	public void sendHandlerMessage(Message msg) {
		_handler.sendMessage(msg);
	}
	
	public void sendHandlerMessage(int event) {
		// Builds a message carrying only the event code; obj, arg1 and arg2 stay at their
		// defaults.
		Message msg = new Message();
		msg.what = event;
		_handler.sendMessage(msg);
	}
	
	public void sendHandlerMessage(int event,Object obj) {
		Message msg = new Message();
		msg.what = event;
		msg.obj = obj;
		_handler.sendMessage(msg);
	}
	
	public void sendHandlerMessage(int event, int arg1, int arg2, Object obj) {
		Message msg = new Message();
		msg.what = event;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		_handler.sendMessage(msg);
	}

	protected void onHandlerMessage(Message msg) {
		
		switch (msg.what) {
		case MSG_LOC_STATUS:
		case MSG_LOGIN_STATUS:
		case MSG_NET_STATUS:
			// Location, login and network changes all funnel into updateStatus, which subclasses
			// can override.
			updateStatus();
			break;
		/**
		 * 错误处理
		 */
		case MSG_EM_CONN_STATUS:
			// The conflict dialog is shown only for an arg1 of 12 together with a String payload
			// that contains "conflict", and only if the conflict manager exists.
			if(msg.arg1 == 12
					&& msg.obj != null
					&& msg.obj instanceof String  ) {
				String msgArg = (String)msg.obj;
				if(msgArg != null && msgArg.contains("conflict") && SessionConflictManager.getInstance() != null){
					SessionConflictManager.getInstance().showConflictDialog();
				}
			}
			break;
		case MSG_EM_MSGCMD:
			if (msg.obj instanceof ParamBundle) {
				//handle on received easemob cmd msg
				ParamBundle b = (ParamBundle)msg.obj;
				// Replays a received command bundle with this activity as the context, which gives
				// the toast command the BaseActivity it casts to.
				emMsgCmdHandler(this,b);
			}

			break;
		default:
			break;
		}
	}
	
	protected void onImageActivityResult(int requestCode, int resultCode, Intent data, ImagePickCallback callback) {
		// Crop is enabled by default.
		onImageActivityResult(requestCode, resultCode, data, callback, true);
	}
	
	/*
	 * requestCode: 0 - 相册选图, 1 - 拍照, 2/3 - 处理后的图片路径
	 */
	protected void onImageActivityResult(int requestCode, int resultCode, Intent data, ImagePickCallback callback, boolean cropEnabled) {
		boolean byCamera;
		switch (requestCode) {
		case 0:
			if (data != null && resultCode == RESULT_OK && data.getData() != null) {
				if (!FileStore.isSdCardAvailable()) {
					showCustomToast("SD卡不可用,请检查");
					return;
				}
				// Resolves the picked content uri to a file path through the _data column;
				// managedQuery ties the cursor to this activity's lifecycle.
				Cursor cursor = managedQuery(data.getData(), new String[] { "_data" }, null, null, null);
				if (cursor != null) {
					int column = cursor.getColumnIndexOrThrow("_data");
					// An empty cursor returns without calling back.
					if (cursor.getCount() > 0 && cursor.moveToFirst()) {
						String path = cursor.getString(column);
						if (ImageUtils.needsProcessing(ImageUtils.getImageFormat(path))) {
							ImageUtils.startCrop(this, this, path, false, cropEnabled);
							return;
						}
						if (path != null) {
							showDebugToast("已选中图片...");
							if (callback != null) {
								callback.onImageReady(path, false);
							}
							return;
						}
					}
					return;
				}
			}
			return;
		case 1:
			if (resultCode == RESULT_OK) {
				// The callback must be non-null here. Its camera path takes priority; the
				// LAST_CAMERA_PATH pref is the fallback and must name a non-empty file, while the
				// callback's own path gets no size check.
				String cameraPath = callback.getCameraPath();
				if (TextUtils.isEmpty(cameraPath)) {
					cameraPath = AppPrefs.instance().get("LAST_CAMERA_PATH");
					if (TextUtils.isEmpty(cameraPath)) {
						showCustomToast("获取拍照结果错误");
						return;
					}
					if (FileStore.getFileSize(cameraPath) <= 0) {
						showCustomToast("获取拍照结果错误");
						return;
					}
				}
				if (ImageUtils.needsProcessing(ImageUtils.getImageFormat(cameraPath))) {
					ImageUtils.startCrop(this, this, cameraPath, true, cropEnabled);
					return;
				}
				callback.onImageReady(cameraPath, true);
			}
			return;
		case 2:
			byCamera = false;
			break;
		case 3:
			byCamera = true;
			break;
		default:
			return;
		}
		// For codes 2 and 3 the processed path arrives in the "path" extra, and byCamera records
		// which source started it.
		if (resultCode == RESULT_OK) {
			String path = data.getStringExtra("path");
			if (path != null && callback != null) {
				callback.onImageReady(path, byCamera);
			}
		}
	}
	
	protected void updateTitle() {
		if (this.headerBar() != null) {
			if (ApiClient.getInstance().isNetworkAvailable()) {
				// The title colour reflects network availability: the theme colour when online,
				// grey when offline.
				this.headerBar().setTitleColor(getResources().getColor(R.color.vi));
			} else {
				this.headerBar().setTitleColor(getResources().getColor(R.color.gray));
			}
		}
	}
	
	protected void updateStatus() {
		// Called from onResume and for status messages; subclasses extend it to refresh more
		// state.
		updateTitle();
	}
	
	/**
	 * Further message codes. Values from MSG_PRIVATE_START upward are free for subclasses, since
	 * the handler here ignores them.
	 */
	public static final int MSG_APP_HEART_BEAT = 100;
	public static final int MSG_APP_EM_LOGIN_ERR = 101;
	public static final int MSG_PRIVATE_START = 1000;

	/**
	 * Menu labels for the report dialog; the same list is passed to CommentMenuAction with the
	 * selected items.
	 */
	private final String DLG_AUT =  "看TA";
	private final String DLG_POST = "发TA";
	private final String DLG_REPLY = "私TA";
	private final String DLG_DEL = "删除";
	private final String DLG_REP = "举报/屏蔽";
	private final String DLG_SAVEIMG = "保存图片";
	private final String DLG_BK = "设为背景";
	
	static public void showCtrl(View v, boolean visible) {
		// Delegates to AppUtils.setVisibleOrGone, which hides with GONE rather than INVISIBLE, so
		// the view frees its layout space.
		AppUtils.setVisibleOrGone(v, visible);
	}
	
	protected void HideSoftInput(IBinder token) {
		// A null token (a view not attached to a window) is skipped. HIDE_NOT_ALWAYS leaves alone
		// a keyboard that the user opened explicitly.
		if (token != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	protected void HideSoftInput(View view) {
		IBinder token = view.getWindowToken();
		if (token != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * The parameter is used as a download url. The bitmap is loaded in the calling thread and
	 * inserted into MediaStore, and the scan broadcast lets the gallery list it. The result is
	 * true only when the insert returned a path, and the loading dialog is dismissed on every
	 * exit.
	 */
	boolean saveImage(String cardUId) {
		boolean ret = false;
		
		try {
			String downloadUrl = cardUId;
			
			if (downloadUrl != null) {
				showLoadingDialog(R.string.saving);
				
				ApiClient.createInstance();
				
				Bitmap bm =  ApiClient.loadImageBitmap(downloadUrl);
				if (bm != null && 0 < bm.getWidth() && 0 < bm.getHeight()) {
					String path = MediaStore.Images.Media.insertImage(getContentResolver(), bm, getString(R.string.app_name), "保存");
					if (path != null) {
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(path)));
						
						dismissLoadingDialog();
						ret = true;
					}
				}
			}
		} catch(Exception e) {
			dismissLoadingDialog();
		}
		
		dismissLoadingDialog();
		return ret;
	}
	
	/**
	 * Renders the view from getSaveImageView into its drawing cache and saves that bitmap.
	 * Measuring with UNSPECIFIED lays the view out at its natural size. The default
	 * getSaveImageView returns null, so the result is false unless a subclass supplies a view.
	 */
	boolean saveImage(long imageId) {
		boolean ret = false;
		
		try {
			showLoadingDialog(R.string.saving);
			
			ImageView iv = getSaveImageView(imageId);
			if (iv != null) {
				iv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				iv.layout(0, 0, iv.getMeasuredWidth(), iv.getMeasuredHeight());
				iv.setDrawingCacheEnabled(true);
				iv.buildDrawingCache();
				Bitmap b = iv.getDrawingCache();
				
				if (b != null && 0 < b.getWidth() && 0 < b.getHeight()) {
					String path = MediaStore.Images.Media.insertImage(getContentResolver(), b, this.getString(R.string.app_name), "保存");
					if (path != null) {
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(path)));
						
						iv.setDrawingCacheEnabled(false);
						dismissLoadingDialog();
						ret = true;
					}
				}
				// The drawing cache is turned off again to release the bitmap whether or not
				// saving succeeded.
				iv.setDrawingCacheEnabled(false);
			}
		} catch(Exception e) {
			dismissLoadingDialog();
		}
		
		dismissLoadingDialog();
		return ret;
	}
	
	/**
	 * Kept so onBackPressed can close the menu and report can refuse to open a second one.
	 */
	protected ListDialog mReportDialog;
	
	protected void removeData(int msgType, long id) {
		// Only message type 1 is removed from the application's store; other types are left
		// unchanged.
		if (1 == msgType) {
			app().removeMessage(id);
		}
	}
	
	protected void putAsyncTask(AsyncTask task) {
		// Starts the task immediately with no parameters and tracks it for cancellation; a task
		// already executed cannot be passed, since AsyncTask.execute throws on a second run.
		mAsyncTasks.add(task.execute(new Void[0]));
	}

	public LoadingDialog showLoadingDialog() {
		return showLoadingDialog(getString(R.string.processing));
	}
	
	public LoadingDialog showLoadingDialog(int id) {
		return showLoadingDialog(getString(id));
	}
	
	public LoadingDialog showLoadingDialog(String msg) {
		// A null message keeps the previous text. Touching outside does not cancel the dialog, so
		// it stays until dismissLoadingDialog runs while active.
		if (msg != null) {
			mLoadingDialog.setMessage(msg);
		}
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.show();
		return mLoadingDialog;
	}

	public void dismissLoadingDialog() {
		// Does nothing while the activity is not active, so a dialog shown just before onStop
		// stays up until a later dismiss call.
		if (this.active() && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	public void startActivity(Class<?> cls) {
		startActivity(cls, null);
	}
	
	protected void startActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent();
		// Starts an explicit intent to the class, copying the bundle's extras when one is given.
		intent.setClass(BaseActivity.this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
	
	protected void startActivity(String action) {
		startActivity(action, null);
	}
	
	protected void startActivity(String action, Bundle bundle) {
		Intent intent = new Intent();
		intent.setAction(action);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
	
	protected void showCustomToast(int resId, int dur) {
		// Shown only while active; the single-argument overloads pass 0, the value of
		// Toast.LENGTH_SHORT.
		if (active()) {
			app().showToastRes(resId, dur);
		}
	}
	
	public void showCustomToast(int resId) {
		showCustomToast(resId, 0);
	}
	
	protected void showCustomToast(String msg, int dur) {
		if (active()) {
			app().showToastText(msg, dur);
		}
	}
	
	public void showCustomToast(String msg) {
		showCustomToast(msg, 0);
	}
	
	protected void showDebugToast(String msg) {
		// debug toasts are not shown
		app();
	}

	protected void showShortToast(int resId) {
		// Unlike showCustomToast, these plain toasts do not check active().
		Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show();
	}

	protected void showShortToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void showLongToast(int resId) {
		Toast.makeText(this, getString(resId), Toast.LENGTH_LONG).show();
	}
	
	public void showLongToast(Spannable span) {
		Toast.makeText(this, span, Toast.LENGTH_LONG).show();
	}

	protected void showLongToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	protected void showToastFailed() {
		showCustomToast(R.string.action_err);
	}
	
	public void showResMsg(BaseResult result) {
		showResMsg(result, null, null);
	}
	
	public void showResMsg(BaseResult result, String msgForSuccess, String msgForFailed) {
		// Priority: the server message first, then the failure text when the result failed, then
		// the success text. Null or empty texts are skipped silently.
		if (!TextUtils.isEmpty(result.getMsg())) {
			showCustomToast(result.getMsg());
		} else if (!result.isSuccess()) {
			if (!TextUtils.isEmpty(msgForFailed)) {
				showCustomToast(msgForFailed);
			}
		} else if (!TextUtils.isEmpty(msgForSuccess)) {
			showCustomToast(msgForSuccess);
		}
	}
	
	protected AlertDialog showAlertDialog(String title, String msg) {
		return new AlertDialog.Builder(this)
		.setTitle(title)
		.setMessage(msg)
		.show();
	}
	
	protected AlertDialog showAlertDialog(String title, String msg, int icon, String btnOkText, DialogInterface.OnClickListener onOK,  String btnNoText, DialogInterface.OnClickListener onNo) {
		return new AlertDialog.Builder(this)
		.setTitle(title)
		.setMessage(msg)
		.setIcon(icon)
		.setPositiveButton(btnOkText, onOK)
		.setNegativeButton(btnNoText, onNo)
		.show();
	}
	
	protected AlertDialog showAlertDialog(String title, String msg,  String btnOkText, DialogInterface.OnClickListener onOK,  String btnNoText, DialogInterface.OnClickListener onNo) {
		return new AlertDialog.Builder(this)
		.setTitle(title)
		.setMessage(msg)
		.setPositiveButton(btnOkText, onOK)
		.setNegativeButton(btnNoText, onNo)
		.show();
	}
	
	protected void endRefresh(boolean success, int count) {
		// Completes pull-to-refresh on the list from getListView; the default returns null, so
		// nothing happens unless a subclass supplies a list.
		CardRefreshListView listView = getListView();
		if (listView != null) {
			listView.onRefreshComplete();
		}
	}

	protected CardRefreshListView getListView() {
		return null;
	}

	protected void report(int msgType, long uid, boolean self, long imageId, long ownerId) {
		// Short form for image items: no puzzle id, no download url, not busy, no save path and
		// card id 0.
		report(msgType, uid, self, 0, null, false, imageId, null, 0, ownerId);
	}
	
	/**
	 * Builds the long-press menu. Save image and set background are offered for type 1 or 4 items
	 * whose cached card has an image and is not locked. Delete is offered for the user's own
	 * items, and for type 4 it also needs the delete switch and a positive cardId. Report is
	 * offered for content owned by others. Example: type 4, self true, cardId 0, owner is the
	 * current user and no image gives an empty menu and the "无操作" toast.
	 */
	protected void report(int msgType, long uid, boolean self, long PuzzleUId, String downloadUrl, boolean busy, long imageId, String saveImagePath, long cardId, long ownerId) {
		ApiClient client = ApiClient.createInstance();
		if (!client.isNetworkAvailable()) {
			showCustomToast(R.string.net_weak);
			return;
		}
		
		if (!app().isLoggedIn()) {
			showCustomToast(R.string.net_tologin);
			return;
		}
		
		// An open menu blocks a second one, so repeated long presses do not stack dialogs.
		if (mReportDialog != null && mReportDialog.isShowing()) {
			return;
		}
		
		ArrayList<String> menu = new ArrayList<String>();
		
		if ((1 == msgType || 4 == msgType) && 0 < uid) {
			TripEntity2 card = app().findMessage(uid);
			
			if (card != null && 0 < card.imageId && !card.isLocked()) {
				if (0 < imageId && ApiConfig.isSaveImageEnabled()) {
					menu.add(DLG_SAVEIMG);
				}
				
				if (ApiConfig.isSetBackgroundEnabled()) {
					menu.add(DLG_BK);
				}
			}
		}
		
		if (self) {
			if (4 != msgType) {
				menu.add(DLG_DEL);
			} else if (ApiConfig.isDeleteEnabled() && 0 < cardId) {
				menu.add(DLG_DEL);
			}
		}
		
		if (!app().isCurrentUser(ownerId)) {
			menu.add(DLG_REP);
		}
		
		if (0 == menu.size()) {
			showCustomToast("无操作");
		} else {
			mReportDialog = new ListDialog(this);
 			mReportDialog.setTitle("提示");
 			mReportDialog.setTitleVisibility(View.GONE);
 			mReportDialog.setAdapter(new DialogListAdapter(this, menu));

 			// The menu list and all item ids go to CommentMenuAction, which handles the tapped
 			// item.
 			CommentMenuAction listener = new CommentMenuAction(this, msgType, uid, PuzzleUId, downloadUrl, imageId, saveImagePath, menu, cardId);
 			
 			mReportDialog.setItemClickListener(listener);
 			mReportDialog.show();
		}
	}
	
	public boolean checkStatus() {
		// Card clicks, likes and similar actions all share this login gate.
		return AppUtils.checkLogin();
	}
	
	protected ImageView getSaveImageView(long imageId) {
		// Default of null makes saveImage(long) return false until a subclass supplies the image
		// view.
		return null;
	}

    protected void setRegion(EditText target) {
        // Each call adds another watcher to the field, so calling it twice on one field attaches
        // two.
        TextWatcher textWatcher = new DecimalInputWatcher(this, target);
        target.addTextChangedListener(textWatcher);
    }

	public void onClickTitleR2Button(View v) {
		
	}

	public void onClickTitleRightButton(View v) {
		
	}

	public void onClickTitleMiddleButton(View v) {
		
	}

	public void onClickTitleR1Button(View v) {
		
	}

	public void onClickExComment(View v) {
		
	}

	public void onClickSms(View v) {
		
	}

	/**
	 * Toggles the like locally before the server reply: a likeState of 2 means liked. The count is
	 * adjusted and the visit is reported with code 6 when unliking or 2 when liking, then
	 * CardBinder redraws the like state from the updated card.
	 */
	public void onClickLikeIcon(View v) {
		if (!checkStatus()) {
			return;
		}
		View holder = CardBinder.findAncestorByTagClass(v, CardHolder.class);
		if (holder != null) {
			CardHolder ch = (CardHolder)holder.getTag();
			if (ch != null) {
				TripEntity2 card = ch.card;

				if (card != null) {
					// 如果已点赞则取消
					if (2 == card.likeState) {
						card.likeState = 0;

						card.likeCount--;

						ApiClient.createInstance().reportVisit(1,card.cardId, 6,card.imageId,card.secret);
					} else {
						card.likeState = 2;

						card.likeCount++;

						ApiClient.createInstance().reportVisit(1,card.cardId, 2,card.imageId,card.secret);
					}

					CardBinder.bindLikeState(ch);
				}
			}
		}

	}

	public void onClickChatIcon(View v) {

	}

	public void onClickCommentIcon(View v) {

	}
	public void onClickEvent(View v) {

	}

	public void onClickSenderAvatar(View v) {
		TripEntity2 card = getCard(v);
		
		if (card != null) {
			long uid = 0;
			
			// Picks the other party: the sender when the current user owns the card, otherwise the
			// owner.
			if (app().isCurrentUser(card.ownerId)) {
				uid = card.fromUserId;
			} else {
				uid = card.ownerId;
			}
			
			// On a finished card, tapping the avatar starts a new post to that user, unless it is
			// the current user, who gets a refusal toast; on other cards it opens their home.
			if (card.isFinished()) {
				if (!app().isCurrentUser(uid)) {
					BasePublishActivity.startPublish(this, uid, null);
				} else {
					showCustomToast(R.string.refuse);
				}
			}
			else {
				_open_friend(uid);
			}
		}
	}

	public void onClickOwnerAvatar(View v) {
		TripEntity2 card = getCard(v);
		
		if (card != null) {
			long friendId = card.ownerId;
			
			// The owner's home opens only for cards that are neither finished nor busy. Otherwise
			// the tap starts a post to the owner, or shows a refusal when the owner is the current
			// user.
			if (!card.isFinished() && !card.isBusy()) {
				_open_friend(friendId);
			} else {
				if (!app().isCurrentUser(friendId)) {
					BasePublishActivity.startPublish(this, friendId, null);
				} else {
					showCustomToast(R.string.refuse);
				}
			}
		}
	}

}
