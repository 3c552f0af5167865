/*
 * Runs on the cropper's handler after detection. It records whether more than one face was
 * counted, installs one centred crop area covering four fifths of the bitmap, and selects the
 * view's first crop area.
 */
package com.belrovia.android.view;

import android.graphics.Rect;
import android.graphics.RectF;

final class FaceDetectResultRunnable implements Runnable {
	final FaceDetectTask task;

	FaceDetectResultRunnable(FaceDetectTask faceDetectTask) {
		this.task = faceDetectTask;
	}

	@Override
	public void run() {
		this.task.owner.faceFound = (this.task.faceCount > 1);

			CropArea croparea =new CropArea(this.task.owner.cropView);

			int width = this.task.owner.bitmap.getWidth();
			int height = this.task.owner.bitmap.getHeight();
			Rect dstRect = new Rect(0, 0, width, height);
			// A 1000x800 bitmap gives an 800x640 area at left 100, top 80; squareCrop makes it
			// 640x640 at left 180, top 80.
			int cropWidth = width * 4 / 5;
			int cropHeight = height * 4 / 5;
			if (this.task.owner.squareCrop) {
				cropWidth = Math.min(width, height) * 4 / 5;
				cropHeight = cropWidth;
			}

			int left = (width - cropWidth) / 2;
			int top = (height - cropHeight) / 2;
			RectF cropBounds = new RectF(left, top, cropWidth + left, cropHeight + top);

			croparea.init(this.task.imageMatrix, dstRect, cropBounds);
			this.task.owner.cropView.setCropArea(croparea);
			this.task.owner.cropView.invalidate();

		if(this.task.owner.cropView.cropAreas.size()>0){
			this.task.owner.cropRect = this.task.owner.cropView.cropAreas.get(0);
			this.task.owner.cropRect.selected = true;
		}
	}

}
