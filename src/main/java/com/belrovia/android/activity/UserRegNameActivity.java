/*
 * Registration screen where a new user sets a nickname and may upload an avatar. It pre-fills the
 * name and avatar from the cached current user. Tapping the avatar opens a menu popup, and a
 * picked image is uploaded under the tag T101; the reply to that upload stores the image id and
 * URL. Server replies are told apart by their extra-message tag. The reply tagged
 * UserSetAvatarAndName copies the name and avatar into the cached user, loads the friend count and
 * enters the main screen. The header's skip button goes straight to the main screen.
 */
package com.belrovia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.ImagePickCallback;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.ServerResponseListener;
import com.belrovia.android.api.TripNameResult;
import com.belrovia.android.api.TripRequestResult;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.popupwindow.MenuPopupWindow;
import com.belrovia.android.view.HeaderButtonPosition;

/**
 *  设置昵称界面
 */
public class UserRegNameActivity extends BaseActivity implements ServerResponseListener,
                                                    ImagePickCallback{
    
	private Button okButton;
	private ImageView avatarImage;
	private MenuPopupWindow avatarPopup;
	
	EditText nameInput;
	/**
	 * Id of the last successful avatar upload. A value of 0 means no upload succeeded, and in that
	 * case the cached user's avatar is left untouched on save.
	 */
	long imageId = 0;
	private String avatarUrl;
	private String originalName;
	
	@Override
	protected void initEvents() {
		okButton.setOnClickListener(new RegNameConfirmClickListener(this));
	}

	@Override
	protected void initViews() {
		super.initViews();		
		okButton = (Button) this.findViewById(R.id.btnOk);
		nameInput = (EditText) this.findViewById(R.id.etUsrName);
		avatarImage = (ImageView)this.findViewById(R.id.avatar_image);

		if (headerBar() != null) {
			headerBar().setTitle(R.string.app_name);
			headerBar().setRightButton(true, this.getString(R.string.skip));
			headerBar().setButtonVisible(HeaderButtonPosition.left, false);
		}
		
		String name = "";
		app();
		final TripUser user = BaseApplication.getCurrentUser();
		if (user != null) {
			// Without a nickname the input starts empty, but the avatar is still shown.
			if (user.hasNickName()) {
				name = user.getNickNameOrEmpty();
			}
			
			ApiClient api = ApiClient.createInstance();
			api.showAvatar(user.avatarUrl, avatarImage);	
		}
		
		// The name the screen opened with.
		originalName = name;
		this.nameInput.setText(name);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Request codes 0 to 4 go to onImageActivityResult with this activity as the callback. Any
		// other code is ignored here.
		switch (requestCode) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			onImageActivityResult(requestCode, resultCode, intent, this);
			break;			
		}
	}
	
	
	@Override
	public void onClickEvent(View v) {
		// A tap on nav_text_btn leaves for the main screen without saving anything.
		if (v != null && R.id.nav_text_btn == v.getId()) {
			enterMainAsRoot(this);
		}
	}
	
	public void onClickMyAvatar(View v) {
		ApiClient client = ApiClient.createInstance();
		// Without network no popup is shown, only the weak-network toast.
		if (!client.isNetworkAvailable()) {
			showCustomToast(R.string.net_weak);
			return;
		}
		
		this.avatarPopup = new MenuPopupWindow(this);
		// The popup is centred in the window of the tapped view.
		this.avatarPopup.hideSecretAndPuzzle();
		avatarPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_basic);
		// initViews must run before initEvents, because initEvents uses okButton, which initViews
		// assigns.
		initViews();
		initEvents();	
	}

	@Override
	public String getCameraPath() {
		return null;
	}

	@Override
	public void onImageReady(String filepath, boolean local) {
		// A null or empty path does nothing. Otherwise the saving dialog stays up until the T101
		// reply reaches onServerResponse.
		if (!TextUtils.isEmpty(filepath)) {			
			showLoadingDialog(R.string.saving);
			ApiClient api = ApiClient.createInstance();
			api.uploadImage("T101", filepath);						
		}		
	}
	
	@Override
	public void onServerResponse(BaseResult result) {
		super.onServerResponse(result);
		if (result instanceof TripNameResult) {
			TripNameResult tnr = (TripNameResult)result;
			if (tnr.getExtraMessage().equals("T101")) {
				dismissLoadingDialog();
				if (tnr.isSuccess()) {
					// Only a successful upload changes imageId and avatarUrl; a failed one keeps
					// the earlier values.
					imageId = tnr.imageId;
					avatarUrl = tnr.imageUrl;
					
					ApiClient api = ApiClient.createInstance();
					api.showAvatar(avatarUrl, avatarImage);				
				} else {
					showCustomToast("图片保存失败");
				}
			}						
		} else if (result instanceof TripRequestResult) {
			TripRequestResult tnr = (TripRequestResult)result;
			// The setUserSex reply is handled the same way as on the sex screen.
			if ("setUserSex".equals(tnr.getExtraMessage())) {
				dismissLoadingDialog();
				if (tnr.isSuccess()) {
					showCustomToast("设定成功");
					enterMainAsRoot(this);
				} else {
					if (!TextUtils.isEmpty(tnr.getRetMsg())) {
						showCustomToast(tnr.getRetMsg());				
					} else {
						showCustomToast("设定失败");
					}
				}
			}
			// On success the sent name, and the avatar id and URL when an avatar was uploaded, are
			// copied into the cached current user before the main screen is entered.
			if (tnr.getExtraMessage().equals("UserSetAvatarAndName")) {																						
				if (tnr.isSuccess()) {
					if (imageId != 0) {
						BaseApplication.getCurrentUser().avatarId = imageId;	
						BaseApplication.getCurrentUser().avatarUrl = avatarUrl;	
					}
					BaseApplication.getCurrentUser().nickName = nameInput.getText().toString();
					showCustomToast("设置成功 ");
					
	        		ApiClient client = ApiClient.getInstance();
	        		app();
	        		client.loadFriendCount(BaseApplication.getCurrentUserId());
					
					this.enterMainAsRoot(this);
				} else {
					showCustomToast("设置失败");				
				}
				
				// Both outcomes reset the pending avatar state, so a later save starts from
				// imageId 0 and no URL.
				this.avatarPopup = null;
				this.imageId = 0;
				this.avatarUrl = null;
				this.originalName = "";
			}
		}
	}	
}
