/*
 * Runs on the cropper's handler for RotateImageTask. It builds a rotated copy of the cropper's
 * bitmap, makes that copy both the cropper's bitmap and the view's image, reselects the first crop
 * area, and releases the latch.
 */
package com.belrovia.android.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.concurrent.CountDownLatch;

final class RotateBitmapRunnable implements Runnable {
	private final float degrees;
	private final CountDownLatch doneLatch;
	final RotateImageTask parent;

	RotateBitmapRunnable(RotateImageTask rotateImageTask, float rotateDegrees, CountDownLatch latch)
    {
      this.parent = rotateImageTask;
      this.degrees = rotateDegrees;
      this.doneLatch = latch;
    }
	@Override
	public void run() {
		try
	      {
	        Matrix matrix = new Matrix();
	        matrix.setRotate(this.degrees);
	        // With filter set to false, pixels are not smoothed during the rotation.
	        Bitmap rotated = Bitmap.createBitmap(
	        		this.parent.cropper.bitmap, 0, 0,
	        		this.parent.cropper.bitmap.getWidth(),
	        		this.parent.cropper.bitmap.getHeight(), matrix,false);

	        this.parent.cropper.bitmap = rotated;
	        this.parent.cropper.cropView.loadBitmap(rotated);
			if(this.parent.cropper.cropView.cropAreas.size()>0){
				this.parent.cropper.cropRect = this.parent.cropper.cropView.cropAreas.get(0);
				this.parent.cropper.cropRect.selected = true;
			}

	      }
	      catch (Exception e)
	      {
	      }
	      // The latch is counted down after the catch, so the waiting worker resumes even when
	      // rotation throws.
	      this.doneLatch.countDown();
	}

}
