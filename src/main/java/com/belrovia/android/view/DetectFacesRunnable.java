/*
 * Runs on a worker thread. It posts UpdateBitmapRunnable to the cropper's handler and blocks until
 * that counts the latch down, then runs face detection on this same worker thread; an interrupt
 * while waiting becomes a RuntimeException.
 */
package com.belrovia.android.view;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

final class DetectFacesRunnable implements Runnable {
	final ImageCropper cropper;

	DetectFacesRunnable(ImageCropper cropHelper) {
		this.cropper = cropHelper;
	}
	@Override
	public void run() {
		CountDownLatch latch = new CountDownLatch(1);
		Bitmap bitmap = this.cropper.bitmap;
		UpdateBitmapRunnable updateTask = new UpdateBitmapRunnable(this, bitmap, latch);
	    this.cropper.handler.post(updateTask);
	    try
	    {
	      latch.await();
	    }
	    catch (InterruptedException e)
	    {
	      throw new RuntimeException(e);
	    }
	    
	    this.cropper.faceDetectTask.run();
	}

}
