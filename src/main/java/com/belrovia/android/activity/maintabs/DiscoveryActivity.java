/*
 * Hosts a card fragment on the discovery tab, fills it from the session cache or stored news, and
 * starts the photo-publish flow. onCreate builds the views and popup menu before init adds the
 * fragment. TripBaseWithStamp results refill the session cache, and cards are added only when the
 * fragment holds none. A picked image is uploaded, then passed to PublishCardActivity.
 */
package com.belrovia.android.activity.maintabs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.BasePublishActivity;
import com.belrovia.android.DiscoveryList;
import com.belrovia.android.ImagePickCallback;
import com.belrovia.android.activity.PublishCardActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.ServerResponseListener;
import com.belrovia.android.api.TripBaseWithStamp;
import com.belrovia.android.popupwindow.MenuPopupWindow;
import com.belrovia.android.util.DisplayUtil;
import com.belrovia.android.util.FileStore;
import com.belrovia.android.util.LocationTracker;
import com.belrovia.android.view.HeaderButtonPosition;

public class DiscoveryActivity extends TabItemActivity implements ServerResponseListener, ImagePickCallback {
	/**
	 * Set in onCreate and cleared in onDestroy.
	 */
	private static DiscoveryActivity instance = null;
	
	private JustDiscFragment imageFactory;
	private MenuPopupWindow popupWindow;
	private String cameraPath = "";
	
	private Handler	handler	= new DiscoveryHandler(this);
	
	/**
	 * When offline, cards come from the application's stored news list and the loading dialog
	 * closes here; when online, the session cache is reset and its items are shown.
	 */
	public final void reloadData () {
		ApiClient.createInstance();
		if(!ApiClient.isNetworkAvailable()) {
			dismissLoadingDialog();
			imageFactory.addCards(mApplication.loadNewsList(), false, false);
		} else {
			app().getSessionCache().reset(false);
			imageFactory.addCards(app().getSessionCache().getItems(), false, false);
		}
	}

	@Override
	public String getCameraPath() {
		String path = null;
		if (popupWindow != null) {
			path = popupWindow.getPhotoPath();
		}
		// The popup's path wins when it is non-empty; an empty popup path with cameraPath set
		// returns cameraPath, and if both are empty the popup value comes back, possibly null.
		if (TextUtils.isEmpty(path) && !TextUtils.isEmpty(cameraPath)) {
			return cameraPath;
		}
		return path;
	}
	
	@Override
	protected void init() {
		imageFactory =  new JustDiscFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.nearby_layout_content, imageFactory).commit();
	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_discovery);
		super.initViews();
		
		if (headerBar() != null) {
			headerBar().setButtonImage(HeaderButtonPosition.right, R.drawable.common_add_btn);
			app();
			headerBar().setButtonImage(HeaderButtonPosition.left, 0);
			if(LocationTracker.getInstance().isValid()){
				headerBar().setTitle((CharSequence) getString(R.string.discovery_locok));
			}else{
				headerBar().setTitle((CharSequence) getString(R.string.discovery_noloc));
			}
		} 
		
		DisplayUtil.init(this);
		popupWindow = new MenuPopupWindow(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 0 to 4 all go to the shared image handler with this activity as callback;
		// other codes, such as 12 from publishing, are ignored here.
		switch (requestCode) {
		case 0:
			onImageActivityResult(requestCode, resultCode, data, this);
			break;
		case 1:
			onImageActivityResult(requestCode, resultCode, data, this);
			break;
		case 2:
			onImageActivityResult(requestCode, resultCode, data, this);
			break;
		case 3:
			onImageActivityResult(requestCode, resultCode, data, this);
			break;
		case 4:
			onImageActivityResult(requestCode, resultCode, data, this);
			break;
		default:
			break;
		}
	}
	
	public void onClickSwipeCard(View view) {
		imageFactory.openCurrentCard();
	}

	@Override
	public void onClickTitleLeftButton(View view) {
		showCustomToast("将清除缓存重新加载。");
		FileStore.clearUserCaches();
		showLoadingDialog("正在加载数据...");
		// The dialog shown above closes in reloadData's offline branch or in onServerResponse.
		reloadData();
	}

	@Override
	public void onClickTitleRightButton(View view) {
		ApiClient.createInstance();
		// Network is checked before login, so a user who is offline and logged out sees only the
		// weak-network toast.
		if(!ApiClient.isNetworkAvailable()) {
			showCustomToast(R.string.net_weak);
		} else if(!mApplication.isLoggedIn()) {
			showCustomToast(R.string.net_tologin);
		} else {
			long cUserId = app().getCurrentUserId();
			BasePublishActivity.startPublish(this, cUserId, app().getCurrentUser().name);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// initViews must run before init, because init adds the fragment into a container from the
		// layout set there.
		initViews();
		init();
		
	}
	
	@Override
	public void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	@Override
	public void onImageReady(String image_path, boolean force) {
		if (!TextUtils.isEmpty(image_path)) {
	    	ApiClient client = ApiClient.createInstance();
	    	// The upload starts before the publish screen opens; force becomes BYCAMERA 1,
	    	// otherwise 0.
	    	client.uploadImage("T103", image_path);
			Intent intent = new Intent(this, PublishCardActivity.class);
			intent.putExtra("owner", mApplication.getCurrentUserId());
			intent.putExtra("image_path", image_path);
			intent.putExtra("BYCAMERA", force ? 1 : 0);
			startActivityForResult(intent, 12);
		}
	}
	
	@Override
	public void onServerResponse(BaseResult result) {
		super.onServerResponse(result);
		if (result instanceof TripBaseWithStamp) {
			TripBaseWithStamp basewithstamp = (TripBaseWithStamp) result;
			dismissLoadingDialog();
			DiscoveryList discoveryList = app().getSessionCache();
			// The cache is cleared and replaced even when the new item list is null or empty.
			discoveryList.clear();
			discoveryList.setItems(basewithstamp.memberGroup.items);
			if (basewithstamp.memberGroup.items != null && basewithstamp.memberGroup.items.size() > 0) {
				// Existing cards stay as they are, and new items are not appended to them.
				if(imageFactory.getCardCount() <= 0) {
					imageFactory.addCards(app().getSessionCache().getItems(), false, true);
				}
			} else {
				// An empty result shows the tap-to-load prompt, preceded by a login toast for
				// logged-out users.
				if (!app().isLoggedIn()) {
					showCustomToast(R.string.net_tologin);
				}
				imageFactory.showClickToLoad();
			}
		}
	}
}
