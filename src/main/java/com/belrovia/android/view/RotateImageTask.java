/*
 * Runs on ProgressTask's worker thread. It posts a 90-degree RotateBitmapRunnable to the cropper's
 * handler and blocks until it finishes; an interrupt while waiting becomes a RuntimeException.
 */
package com.belrovia.android.view;

import java.util.concurrent.CountDownLatch;

final class RotateImageTask implements Runnable {
	final ImageCropper cropper;
	private final float degrees;

	RotateImageTask(ImageCropper cropHelper) {
		this.cropper = cropHelper;
	      this.degrees = 90.0F;
	}
	@Override
	public void run() {
		CountDownLatch latch = new CountDownLatch(1);
	      RotateBitmapRunnable rotateTask = new RotateBitmapRunnable(this, this.degrees, latch);

	      this.cropper.handler.post(rotateTask);
	      try
	      {
	        latch.await();
	      }
	      catch (InterruptedException e)
	      {
	        throw new RuntimeException(e);
	      }
	}

}
