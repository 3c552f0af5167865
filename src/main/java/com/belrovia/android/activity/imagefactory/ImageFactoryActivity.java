package com.belrovia.android.activity.imagefactory;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.util.ImageUtils;

/**
 * Processes a picked image before it is used: first the crop step, then the filter step. Started
 * by ImageUtils.startCrop with the extras "path", "type" ("crop") and "bSquare"; answers RESULT_OK
 * with the processed file's "path".
 */
public class ImageFactoryActivity extends BaseActivity {

	private CropPanel cropPanel;
	private FilterPanel filterPanel;
	private View cropView;
	private View filterView;
	/** False in the crop step, true in the filter step. */
	private boolean filtering = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagefactory);
		initViews();

		String path = getIntent().getStringExtra("path");
		if (path == null) {
			finish();
			return;
		}
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		cropPanel.loadImage(path, metrics.widthPixels, metrics.heightPixels,
				getIntent().getBooleanExtra("bSquare", false));
	}

	@Override
	protected void initViews() {
		super.initViews();
		if (headerBar() != null) {
			headerBar().setTitle("裁剪");
			headerBar().setRightButton(true, "下一步");
		}
		cropView = findViewById(R.id.imagefactory_crop);
		filterView = findViewById(R.id.imagefactory_filter);
		cropPanel = new CropPanel(this, cropView);
		filterPanel = new FilterPanel(this, filterView);
	}

	/**
	 * The header's text button: from crop to filter, then done.
	 */
	@Override
	public void onClickEvent(View v) {
		if (v == null || v.getId() != R.id.nav_text_btn) {
			return;
		}
		if (!filtering) {
			String cropped = ImageUtils.saveBitmap(cropPanel.getCroppedBitmap());
			if (cropped == null) {
				showCustomToast("图片保存失败");
				return;
			}
			filtering = true;
			showCtrl(cropView, false);
			showCtrl(filterView, true);
			headerBar().setTitle("滤镜");
			headerBar().setRightButton(true, "完成");
			filterPanel.loadImage(cropped);
		} else {
			Bitmap result = filterPanel.getPreviewBitmap();
			String path = result == null ? null : ImageUtils.saveBitmap(result);
			if (path == null) {
				showCustomToast("图片保存失败");
				return;
			}
			Intent data = new Intent();
			data.putExtra("path", path);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	public void onClickRotate(View v) {
		if (filtering) {
			filterPanel.rotateRight();
		} else {
			cropPanel.stopProcessing();
		}
	}
}
