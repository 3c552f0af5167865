/*
 * Coordinates cropping on a CropImageView. Rotation and face detection run on a new thread inside
 * ProgressTask, which sends messages 0 and 1 to the handler around the work, while view updates
 * are posted back to that handler. getCroppedBitmap then copies the selected crop area out of the
 * current bitmap.
 */
package com.belrovia.android.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;

public final class ImageCropper {

	private Context context;
	CropImageView cropView;
	Handler handler;
	Bitmap bitmap;
	public CropArea cropRect;

	public boolean cropped;
	public boolean faceFound;
	boolean squareCrop;
	
	Runnable faceDetectTask;

	public ImageCropper(Context _context, CropImageView cropView,Handler handler,boolean squareCrop) {
		faceDetectTask = new FaceDetectTask(this);
		this.squareCrop = true;
		
		this.context = _context;
		this.cropView = cropView;
		this.cropView.setTouchState(this);
		this.handler = handler;
		this.squareCrop = squareCrop;
	}
	
	private void runWithProgress(String message, Runnable task, Handler handler) {
		new Thread(new ProgressTask(this,message, task, handler)).start();
	}

	public final void rotateImage() {
		// The context must be an Activity; nothing starts once it is finishing.
		if (!((Activity) this.context).isFinishing())
			runWithProgress("\u8bf7\u7a0d\u7b49...", new RotateImageTask(this), this.handler);
	}

	public final void detectFaces(Bitmap newBitmap)
	{
		// The bitmap is stored even when the activity is finishing and detection is skipped.
		this.bitmap = newBitmap;
		if (!((Activity)this.context).isFinishing()){
			runWithProgress("\u8bf7\u7a0d\u7b49...", new DetectFacesRunnable(this), this.handler);
		}
	}
	public final Bitmap getCroppedBitmap()
	{
		Bitmap retImg = this.bitmap;
		// The cropped flag makes this one-shot: later calls return the full current bitmap instead
		// of a new crop.
		if (!this.cropped && this.cropRect != null)
		{
			cropped = true;
			RectF cropRectF = this.cropRect.cropBounds;
			// Float bounds are truncated, so (100.7, 80.2, 900.9, 720.5) becomes an 800x640 region
			// at (100, 80).
			Rect cropRect2 = new Rect((int)cropRectF.left, (int)cropRectF.top, 
					(int)cropRectF.right, (int)cropRectF.bottom);
		    int i = cropRect2.width();
		    int j = cropRect2.height();
		    retImg = Bitmap.createBitmap(i, j, Bitmap.Config.ARGB_8888);
		      Canvas canvas = new Canvas(retImg);
		      Rect dstRect = new Rect(0, 0, i, j);
		      canvas.drawBitmap(this.bitmap, cropRect2, dstRect, null);
		}
			// Crop areas are cleared on every call, whether or not a crop was made.
			this.cropView.cropAreas.clear();
		return retImg;
	}
}
