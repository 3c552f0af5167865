/*
 * Lets the user write a short post and attach one image, which is uploaded as soon as it is picked
 * so that only its server id is needed on submit. Picking starts from a popup menu, comes back
 * through onActivityResult into the base class's image handling and reaches onImageReady, which
 * shows a local preview and starts the upload. The upload's TripNameResult, matched by its "T108"
 * tag, swaps the add button for the preview and stores imageId. onClickEvent then hands the text
 * and imageId to TripCacheManager, and a successful MomentResult closes the screen. imageId 0
 * means no image is attached, and removing the preview sets it back to 0.
 */
package com.belrovia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.ImagePickCallback;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.MomentResult;
import com.belrovia.android.api.TripNameResult;
import com.belrovia.android.popupwindow.MenuPopupWindow;
import com.belrovia.android.util.ImageUtils;
import com.belrovia.android.util.TripCacheManager;

public class MomentAddActivity extends BaseActivity implements
        ImagePickCallback {
    /**
     * When true, onImageReady shows a preview and uploads the image here, and getCameraPath
     * consults the popup; when false, the image goes to PublishCardActivity instead. onClickAddImg
     * sets it to true, and it is also carried through saved instance state.
     */
    private boolean avatarOrPublish = true;
    private EditText titleEdit;
    private MenuPopupWindow popupWindow;
    private Bitmap bitmap;
    private String imageUrl;
    /**
     * Camera path restored after the activity is recreated; getCameraPath falls back to it when
     * the popup yields no path, and the empty string means none.
     */
    private String mNewImagePath = "";
    ImageView addImage, showImage, deleteImage;
    /**
     * Server id of the uploaded image, sent with the text on submit; 0 means no image.
     */
    int imageId = 0;

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, MomentAddActivity.class);
        ctx.startActivity(intent);
    }


    @Override
    public String getCameraPath() {
        String path = null;
        if (avatarOrPublish)
            if (popupWindow != null)
                path = popupWindow.getPhotoPath();
        return (TextUtils.isEmpty(path) && !TextUtils
                .isEmpty(mNewImagePath)) ? mNewImagePath : path;
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (headerBar() != null) {
            headerBar().setTitle("发表动态");
            headerBar().setRightButton(true, "提交");
        }
        titleEdit = (EditText) findViewById(R.id.edt_Title);
        addImage = (ImageView) findViewById(R.id.iv_AddImg);
        showImage = (ImageView) findViewById(R.id.iv_ShowImg);
        deleteImage = (ImageView) findViewById(R.id.iv_Del);

        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.llMain);
        // Any touch on the main layout hides the delete badge; returning false lets the touch
        // still reach the views beneath.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showCtrl(deleteImage, false);
                return false;
            }
        });
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing the image brings back the add button and zeroes imageId, so the next
                // submit carries no image.
                showCtrl(showImage, false);
                showCtrl(deleteImage, false);
                showCtrl(addImage, true);
                imageId = 0;
            }
        });
        new Handler().postDelayed(new Runnable() {
            public void run() {
            }
        }, 400);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 0 through 4 go to the base class's image handler, with this activity
        // passed as the ImagePickCallback; other codes are ignored here.
        switch (requestCode) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                onImageActivityResult(requestCode, resultCode, data, this, false);
                break;
            default:
                break;
        }
    }

    public void onClickAddImg(final View view) {
        // Checked before the menu opens, so nothing is picked or uploaded while offline.
        if (!ApiClient.getInstance().isNetworkAvailable()) {
            showCustomToast(R.string.net_weak);
            return;
        }
        avatarOrPublish = true;
        // Dims the window to 0.4 while the menu is open; the dismiss listener below restores full
        // opacity.
        setBackgroundAlpha(0.4f);
        // A new popup is built on every tap, so getCameraPath always reads the photo path of the
        // latest menu.
        popupWindow = new MenuPopupWindow(this);
        popupWindow.hideSecretAndPuzzle();
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public final void setBackgroundAlpha(float bgAlpha) {
        // The window attributes must be written back with setAttributes for the new alpha to take
        // effect.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClickEvent(View v) {
        // Empty text stops submission with a toast; text made only of spaces passes this check.
        if (titleEdit.getText().toString().equals("") || titleEdit.getText().toString() == null) {
            showCustomToast("请输入内容");
            return;
        }
        // The dialog is dismissed in onServerResponse when a MomentResult arrives.
        showLoadingDialog();
        // imageId is 0 when no image was uploaded or the preview was deleted.
        TripCacheManager.getInstance().saveTripByKey(titleEdit.getText().toString(), imageId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because initViews looks up views in it.
        setContentView(R.layout.activity_comment_add);
        initViews();
    }

    @Override
    public void onImageReady(String path, boolean isCamera) {
        if (TextUtils.isEmpty(path))
            return;
        // Upload path: decode the file for an immediate local preview, show the saving dialog,
        // then upload with the "T108" tag that onServerResponse uses to recognise the reply.
        if (avatarOrPublish) {
            if (bitmap == null)
                bitmap = ImageUtils.decodeFile(path);
            if (bitmap != null)
                showImage.setImageBitmap(bitmap);
            showLoadingDialog(R.string.saving);
            ApiClient.getInstance().uploadImage("T108", path, 0);
        } else {
            // Other path: upload with the "T103" tag and open PublishCardActivity with the owner
            // id, the file path and a camera flag (1 for camera, 0 otherwise) under request code
            // 12.
            ApiClient.getInstance().uploadImage("T103", path);
            Intent intent = new Intent(this, PublishCardActivity.class);
            intent.putExtra("owner", BaseApplication.getCurrentUserId());
            intent.putExtra("image_path", path);
            intent.putExtra("BYCAMERA", isCamera ? 1 : 0);

            startActivityForResult(intent, 12);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Defaults are true and the empty string when the keys are absent.
        avatarOrPublish = savedInstanceState.getBoolean("mAvatarOrPublish",
                true);
        mNewImagePath = savedInstanceState.getString("mNewImagePath", "");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("mAvatarOrPublish", avatarOrPublish);
        // Stores getCameraPath() rather than the field, so a photo path held only by the popup
        // survives recreation.
        outState.putString("mNewImagePath", getCameraPath());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onServerResponse(BaseResult result) {
        super.onServerResponse(result);
        // Outcome of the submit: on success the screen closes, and on failure it stays open so the
        // user can retry.
        if (result instanceof MomentResult) {
            MomentResult momentResult = (MomentResult) result;
            dismissLoadingDialog();
            showResMsg(momentResult, "添加成功", "添加失败");
            if (momentResult.isSuccess()) {
                finish();
            }
        }
        if (result instanceof TripNameResult) {
            TripNameResult momentResult = (TripNameResult) result;
            // Only replies tagged "T108" belong to this screen's image upload; other
            // TripNameResults are ignored.
            if (momentResult.getExtraMessage().equals("T108")) {
                dismissLoadingDialog();
                showResMsg(momentResult, "上传成功", "上传失败");
                if (momentResult.isSuccess()) {
                    // The id is kept for submission, and the URL is used to reload the preview
                    // from the server.
                    imageId = momentResult.imageId;
                    imageUrl = momentResult.imageUrl;
                    showCtrl(addImage, false);
                    showCtrl(showImage, true);
                    // Uses the transparent drawable as both the placeholder and the error image.
                    ApiClient.getInstance().showImage(imageUrl, showImage,
                            R.drawable.transparent,
                            R.drawable.transparent);
                    // A long press reveals the delete badge, and touching the main layout hides it
                    // again.
                    showImage.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            showCtrl(deleteImage, true);
                            return true;
                        }
                    });
                } else {
                    // On failure the add button returns and the preview is hidden; imageId keeps
                    // its previous value.
                    showCtrl(addImage, true);
                    showCtrl(showImage, false);
                }

            }
        }
    }
}
