/*
 * Detects up to three faces on a downscaled copy of the owner's bitmap. It then posts
 * FaceDetectResultRunnable to the owner's handler, carrying the count, the view's image matrix and
 * the inverted scale.
 */
package com.belrovia.android.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.FaceDetector;

final class FaceDetectTask implements Runnable {

	float scale;
	Matrix imageMatrix;
	FaceDetector.Face[] faces;
	int faceCount;
	final ImageCropper owner;

	FaceDetectTask(ImageCropper cropHelper) {
		this.owner = cropHelper;
		this.scale = 1.0F;
		this.faces = new FaceDetector.Face[3];
	}

	@Override
	public void run() {
		this.imageMatrix = this.owner.cropView.getImageMatrix();
		Bitmap bitmap = this.owner.bitmap;
		if (bitmap != null){
			// Bitmaps wider than 256 px are shrunk to 256 wide: a 1024-wide bitmap gives scale
			// 0.25, which is inverted below to 4.
			if (bitmap.getWidth() > 256){
				this.scale = (256.0F / bitmap.getWidth());
			}
			Matrix matrix = new Matrix();
			matrix.setScale(this.scale, this.scale);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		else{
			bitmap = null;
		}
		this.scale = (1.0F / this.scale);

		if(bitmap!=null){
				FaceDetector faceDetector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), this.faces.length);
				this.faceCount = faceDetector.findFaces(bitmap, this.faces);

		}
		// The identity check stops the owner's own bitmap from being recycled if createBitmap
		// hands back the source object.
		if ((bitmap != null) && (bitmap != this.owner.bitmap)) {
			bitmap.recycle();
		}
		this.owner.handler.post(new FaceDetectResultRunnable(this));
	}
}
