/*
 * Runs on the cropper's handler for DetectFacesRunnable. If the new bitmap is non-null and differs
 * from the current one, it swaps it in and recycles the old one. It centres the view when the
 * scale is exactly 1.0 and then releases the waiting worker thread.
 */
package com.belrovia.android.view;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

final class UpdateBitmapRunnable implements Runnable {
	private final Bitmap newBitmap;
	private final CountDownLatch doneLatch;
	final DetectFacesRunnable parent;

	UpdateBitmapRunnable(DetectFacesRunnable detectFacesRunnable,
			Bitmap bitmap,CountDownLatch latch){
		this.parent = detectFacesRunnable;
		this.newBitmap = bitmap;
		this.doneLatch = latch;
	}
	@Override
	public void run() {
		if ((this.newBitmap != this.parent.cropper.bitmap) && (this.newBitmap != null)) {
			this.parent.cropper.cropView.setBitmapResetBase(this.newBitmap);
			this.parent.cropper.bitmap.recycle();
			this.parent.cropper.bitmap = this.newBitmap;
		}
		if (this.parent.cropper.cropView.getScale() == 1.0F)
			this.parent.cropper.cropView.center();
		this.doneLatch.countDown();
	}
}
