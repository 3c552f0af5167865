/*
 * Lets the user write a comment for a trip point, with tpId taken from the "tpId" extra, and
 * optionally attach one image. A picked image goes through MenuPopupWindow and onActivityResult to
 * onImageReady, which starts an upload tagged "T108". The matching TripNameResult stores the
 * returned imageId, and onClickEvent later sends that id with the text through TripCacheManager. A
 * successful TripCommentResult evicts the cached data for tpId and closes the screen.
 * avatarOrPublish and the camera path are saved across recreation so a pending camera result can
 * still be handled.
 */
package com.belrovia.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.ImagePickCallback;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripCommentResult;
import com.belrovia.android.api.TripNameResult;
import com.belrovia.android.popupwindow.MenuPopupWindow;
import com.belrovia.android.util.ImageUtils;
import com.belrovia.android.util.TripCacheManager;

/**
 * 添加评论界面
 * 
 */
public class CommentAddActivity extends BaseActivity implements ImagePickCallback {
	ImageView deleteImageButton, imageView, addImageButton;
	EditText contentInput;

	private Bitmap imageBitmap;

	private MenuPopupWindow photoPopup;

	private int tpId = 0;

	private boolean avatarOrPublish = true;// 是否为头像选择。默认为确定
	private String uploadedImageUrl;// 照片url
	/**
	 * 0 means no image is attached; it is set from a successful T108 upload and reset by
	 * hideInput.
	 */
	int imageId = 0;
	private String cameraPath = "";

	/**
	 * Prefers the popup's photo path. After recreation photoPopup is null, so it falls back to the
	 * cameraPath restored from saved state.
	 */
	@Override
	public String getCameraPath() {
		String path = null;
		if (avatarOrPublish && photoPopup != null) {
			path = photoPopup.getPhotoPath();
		}
		if (TextUtils.isEmpty(path) && !TextUtils.isEmpty(cameraPath)) {
			path = cameraPath;
		}
		return path;
	}


	/**
	 * Drops the uploaded image, so the comment is sent without it (MomentAddActivity's delete
	 * button does the same).
	 */
	static void hideInput(CommentAddActivity activity) {
		activity.imageId = 0;
	}

	@Override
	protected void initViews() {
		super.initViews();
		if (headerBar() != null) {
			headerBar().setTitle((CharSequence) "发表印象");
			headerBar().setRightButton(true, "提交");
		}

		contentInput = (EditText) findViewById(R.id.edt_Title);
		addImageButton = (ImageView) findViewById(R.id.iv_AddImg);
		imageView = (ImageView) findViewById(R.id.iv_ShowImg);
		deleteImageButton = (ImageView) findViewById(R.id.iv_Del);
		tpId = getIntent().getIntExtra("tpId", tpId);

		new Handler().postDelayed(new ShowKeyboardRunnable(
				CommentAddActivity.this), 500);

		((LinearLayout) findViewById(R.id.llMain))
				.setOnTouchListener(new CommentTouchListener(
						CommentAddActivity.this));
		
		deleteImageButton.setOnClickListener(new CommentShowInputClickListener(
				CommentAddActivity.this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request codes 0 to 4 go to the image handler with this activity as callback; other
		// codes, such as 12 from PublishCardActivity, are left to super.
		switch (requestCode) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			onImageActivityResult(requestCode, resultCode, data, this, false);
			break;
		}
	}

	public void onClickAddImg(View v) {
		ApiClient.createInstance();
		// Without a network connection no popup opens. Otherwise avatarOrPublish is set to true,
		// so the chosen image goes to the upload branch of onImageReady.
		if (!ApiClient.isNetworkAvailable()) {
			showCustomToast(R.string.net_weak);
		} else {
			avatarOrPublish = true;
			photoPopup = new MenuPopupWindow(this);
			photoPopup.hideSecretAndPuzzle();
			photoPopup.showAtLocation(v,
					Gravity.CENTER, 0, 0);
		}
	}

	@Override
	public void onClickEvent(View v) {
		// An empty comment is refused; when no image was uploaded, imageId 0 is sent along with
		// the text.
		if (contentInput.getText().toString().equals("")
				|| contentInput.getText().toString() == null) {
			showCustomToast("请输入内容");
			return;
		}
		showLoadingDialog();
		TripCacheManager.getInstance().saveTripTypeFilter(tpId,
				contentInput.getText().toString(), imageId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_add);
		initViews();
	}

	@Override
	public void onImageReady(String imagePath, boolean fromCamera) {
		if (TextUtils.isEmpty(imagePath)) {
			return;
		}
		if (avatarOrPublish) {// 头像
			// The bitmap is decoded only while none is held, so the preview shows the first image
			// decoded in this activity.
			if (null == imageBitmap) {
				imageBitmap = ImageUtils.decodeFile(imagePath);
			}
			if (null != imageBitmap) {
				imageView.setImageBitmap(imageBitmap);
			}
			showLoadingDialog(R.string.saving);
			// The "T108" tag comes back as the result's extra message, which is how
			// onServerResponse tells this upload apart.
			ApiClient.createInstance().uploadImage("T108", imagePath, 0);
		} else {// 发表
			// Reached only when avatarOrPublish is false; it uploads under "T103" and opens
			// PublishCardActivity with request code 12.
			ApiClient.createInstance().uploadImage("T103",
					imagePath);
			Intent intent = new Intent(this, PublishCardActivity.class);
			intent.putExtra("owner", BaseApplication.getCurrentUserId());
			intent.putExtra("image_path", imagePath);
			intent.putExtra("BYCAMERA", fromCamera ? 1 : 0);
			startActivityForResult(intent, 12);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Defaults to true and an empty path when nothing was saved under these keys.
		avatarOrPublish = savedInstanceState.getBoolean("mAvatarOrPublish",
				true);
		cameraPath = savedInstanceState.getString("mNewImagePath",
				"");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("mAvatarOrPublish", avatarOrPublish);
		outState.putString("mNewImagePath", getCameraPath());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onServerResponse(BaseResult result) {
		super.onServerResponse(result);
		if (result instanceof TripCommentResult) {
			TripCommentResult will = (TripCommentResult) result;
			dismissLoadingDialog();
			showResMsg(will, "发表成功", "发表失败");
			if (will.isSuccess()) {// 发表成功后清除缓存并关闭界面
				TripCacheManager.getInstance().evictTripMember(tpId);
				finish();
			}
		}
		if (result instanceof TripNameResult) {
			TripNameResult will = (TripNameResult) result;
			// Only T108 uploads are handled; on success the add button is swapped for the server
			// copy of the image, and on failure the add button comes back.
			if (will.getExtraMessage().equals("T108")) {
				dismissLoadingDialog();
				if (will.isSuccess()) {
					showDebugToast("图片上传成功");
					imageId = will.imageId;
					uploadedImageUrl = will.imageUrl;
					showCtrl(addImageButton, false);
					showCtrl(imageView, true);
					ApiClient.getInstance().showImage(uploadedImageUrl,
							imageView, R.drawable.transparent,
							R.drawable.transparent);
					imageView.setOnLongClickListener(new CommentLongClickListener(CommentAddActivity.this));
				} else {
					showCtrl(addImageButton, true);
					showCtrl(imageView, false);
					showCustomToast("图片上传失败");
				}
			}
		}
	}
}
