/*
 * Menu for picking an album photo, taking a camera photo, or opening the secret or puzzle
 * publishing screens; those two rows show only when ApiClient allows them. onClick handles every
 * choice and needs the constructor's context to be an Activity. A found camera is cached in a
 * static field, and a captured photo's path is kept for getPhotoPath and saved in AppPrefs.
 */
package com.belrovia.android.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.BasePopupWindow;
import com.belrovia.android.activity.PublishPuzzleActivity;
import com.belrovia.android.activity.PublishSecretActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiConfig;
import com.belrovia.android.util.AppPrefs;
import com.belrovia.android.util.ImageUtils;

/**
 * 菜单：选取照片、发布秘密和猜图
 */
public final class MenuPopupWindow extends BasePopupWindow implements View.OnClickListener {

	private String photoPath;
	private Context context;
	/**
	 * -1 means no camera has been found yet, and 1 means the camera feature was found. Only the
	 * scan sets 1, so a failed scan leaves -1 and the next tap scans again.
	 */
	private static int cameraSupport = -1;
	
	private LinearLayout secretLayout;
	private LinearLayout puzzleLayout;

	private TextView fromAlbumView;
	private TextView takePhotoView;

	private TextView postSecretView;
	private TextView postPuzzleView;

	private TextView closeView;
	
	private long ownerId; 
	private String ownerName; 
	
	public MenuPopupWindow(Context context) {

		super(LayoutInflater.from(context).inflate(R.layout.include_menu_selectphoto, null), LayoutParams.WRAP_CONTENT);
		
		this.context = context;
	}

	@Override
	public final void initViews() {

		secretLayout = (LinearLayout) findViewById(R.id.lin_post_secret);
		puzzleLayout = (LinearLayout) findViewById(R.id.lin_post_puzzle);

		fromAlbumView = (TextView) findViewById(R.id.menu_from_album);
		takePhotoView = (TextView) findViewById(R.id.menu_take_photo);
		postSecretView = (TextView) findViewById(R.id.menu_post_secret);
		postPuzzleView = (TextView) findViewById(R.id.menu_post_puzzle);
		closeView = (TextView) findViewById(R.id.menu_msp_close);
	}

	@Override
	public final void initListeners() {

		fromAlbumView.setOnClickListener(this);
		takePhotoView.setOnClickListener(this);
		postSecretView.setOnClickListener(this);
		postPuzzleView.setOnClickListener(this);
		closeView.setOnClickListener(this);
	}
	
	/**
	 * 设置数据
	 */
	@Override
	public final void initData() {

		// Each permission check is preceded by ApiClient.createInstance(). A row whose check fails
		// is GONE and takes no space.
		ApiClient.createInstance();
		if (ApiClient.isPubPuzzleAllowed()) {
			puzzleLayout.setVisibility(View.VISIBLE);
		} else {
			puzzleLayout.setVisibility(View.GONE);
		}
		
		ApiClient.createInstance();
		if (ApiClient.isPubSecretAllowed()) {
			secretLayout.setVisibility(View.VISIBLE);
		} else {
			secretLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 隐藏秘密和猜图
	 */
	public final void hideSecretAndPuzzle() {
		
		secretLayout.setVisibility(View.GONE);
		puzzleLayout.setVisibility(View.GONE);
	}

	/**
	 * 获取照片完整路径
	 * @return the photoPath
	 */
	public final String getPhotoPath() {
		return photoPath;
	}

	@Override
	public final void onClick(View v1) {
		
		Intent intent;
		// The cast runs on every click, so a non-Activity context fails here even for the close
		// row.
		Activity activity = (Activity) this.context;
		long userPoint;
		boolean canPostPuzzle = false;
		switch (v1.getId()) {
		case R.id.menu_from_album:// 从相册获取

			ImageUtils.pickImage(activity);
			
			break;
		case R.id.menu_take_photo:// 拍照
			
			boolean notSupport;
			// Scans the system features for android.hardware.camera only while none has been
			// recorded; a match sets cameraSupport to 1 and stops the loop.
			if (cameraSupport == -1){// 检测到相机后保存结果
				notSupport = true;
			    FeatureInfo[] fs = context.getPackageManager().getSystemAvailableFeatures();
			    for (FeatureInfo featureInfo : fs) {// 逐一检查
			        if (featureInfo.name.equals("android.hardware.camera")) {// 看下有没有android.hardware.camera这个特性
			        	notSupport = false;
			        	cameraSupport = 1;
			            break;
			        }
			    }
		    } else {
		    	notSupport = (cameraSupport == 1 ? false : true);
		    }
			
			if (notSupport) {
				Toast.makeText(context, "本设备不支持拍照", Toast.LENGTH_LONG).show();
				break;
			}

			photoPath = ImageUtils.capturePhoto(activity);
			// Returning here skips the dismiss after the switch, so the menu stays open behind the
			// error toast.
			if (photoPath == null) {
				ToastHelper.showToast(context, "文件出错，请重试", Toast.LENGTH_SHORT);
				return;
			}
			// Saved under LAST_CAMERA_PATH in AppPrefs as well as in the photoPath field.
			AppPrefs.instance().put("LAST_CAMERA_PATH", photoPath);

			break;
		case R.id.menu_post_secret:// 发布秘密

			intent = new Intent(activity, PublishSecretActivity.class);
			intent.putExtra("owner", this.ownerId);
			intent.putExtra("owner_name", this.ownerName);
			// Both publish screens start with request code 10 and carry the owner id and name as
			// extras.
			activity.startActivityForResult(intent, 10);

			break;
		case R.id.menu_post_puzzle:// 发布猜图
			
			// 判断用户积分是否足够
			userPoint = ApiConfig.getPageLimit();
			BaseApplication.getInstance();
			// The points needed come from ApiConfig.getPageLimit and must not exceed the user's
			// value. With 50 needed, a value of 30 shows a toast with both numbers and opens
			// nothing, while 50 or more opens the screen.
			if (userPoint > BaseApplication.getCurrentUser().value) {
				BaseApplication.getInstance();
				String message = String.format("发布猜图需要%d点，\n你现有积分%d", ApiConfig.getPageLimit(), BaseApplication.getCurrentUser().value);
				ToastHelper.showToast(context, message, Toast.LENGTH_LONG);
			} else {
				canPostPuzzle = true;
			}
			
			if (canPostPuzzle) {
				intent = new Intent(activity, PublishPuzzleActivity.class);
				intent.putExtra("owner", this.ownerId);
				intent.putExtra("owner_name", this.ownerName);
				activity.startActivityForResult(intent, 10);
			}

			break;
		case R.id.menu_msp_close:// 关闭窗口
			
			dismiss();
			break;
		}
		// Every branch except the failed capture reaches this line, so each row closes the menu
		// after acting, including after the no-camera toast.
		dismiss();
	}
}
