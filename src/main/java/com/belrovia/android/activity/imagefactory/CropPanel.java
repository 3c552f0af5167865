/*
 * Decodes a downsampled image into a CropImageView and hands it to an ImageCropper, which reports
 * progress through this panel's handler. The cropper is created only in loadImage after a
 * successful decode. loadImage must therefore succeed before getCroppedBitmap or stopProcessing do
 * any work.
 */
package com.belrovia.android.activity.imagefactory;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import com.bolaa.ichehi.R;
import com.belrovia.android.util.ImageUtils;
import com.belrovia.android.view.CropImageView;
import com.belrovia.android.view.ImageCropper;

public final class CropPanel extends ImageFactoryPanel {

	private CropImageView cropView;
	private Bitmap bitmap;
	private ImageCropper cropper;
	private String path;

	ProgressBar progressBar;
	/**
	 * Given to the cropper so that messages 0 and 1 can toggle progressBar; CropHandler reads both
	 * fields directly.
	 */
	Handler handler = new CropHandler(this);

	
	public CropPanel(ImageFactoryActivity activity, View view) {
		super(activity, view);
	}

	@Override
	public final void bindViews() {
		cropView = (CropImageView) findViewById(R.id.imagefactory_crop_civ_display);
		progressBar = (ProgressBar) findViewById(R.id.imagefactory_crop_pb_progressbar);
	}

	
	/**
	 * 加载图片
	 * @param path
	 * @param width
	 * @param height
	 * @param detectFaces
	 */
	public final void loadImage(String path, int width, int height, boolean detectFaces) {
		this.path = path;
		this.bitmap = ImageUtils.decodeSampled(this.path, width, height);
		// A failed decode leaves the cropper from any earlier load in place, or null if there was
		// none.
		if (this.bitmap == null) {
			return;
		}

		// 裁剪界面载入图片
		cropView.resetMatrix();
		cropView.setImageBitmap(this.bitmap);
		cropView.setBitmapResetBase(this.bitmap);

		// The cropper gets the handler so it can post progress messages back to this panel.
		cropper = new ImageCropper(context, cropView, handler, detectFaces);
		cropper.detectFaces(this.bitmap);

	}

	
	/**
	 * 纠正裁剪图片方向
	 */
	public final void stopProcessing() {
		// Does nothing until a successful loadImage has created the cropper.
		if (cropper != null) {
			cropper.rotateImage();
		}
	}

	/**
	 * 获得裁剪完的Bitmap
	 * @return
	 */
	public final Bitmap getCroppedBitmap() {
		// Throws NullPointerException if no image has loaded yet, because cropper is still null.
		return this.cropper.getCroppedBitmap();
	}

}
