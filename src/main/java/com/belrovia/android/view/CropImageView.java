/*
 * Shows an image with movable, resizable crop rectangles drawn on top, and keeps them aligned with
 * the image as it pans and zooms. loadBitmap installs the bitmap with one centered square area.
 * panBy, zoomTo and onLayout carry the image transformation into every area's matrix, and
 * onTouchEvent routes gestures according to the ImageCropper's flags. setTouchState must be called
 * before the first touch event, since onTouchEvent reads touchState without a null check.
 */
package com.belrovia.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

public class CropImageView extends ImageViewTouchBase {
	private ImageCropper touchState;
	public ArrayList<CropArea> cropAreas = new ArrayList<CropArea>();

	/**
	 * Drag state kept from ACTION_DOWN to ACTION_UP: the area that was hit, the handle returned by
	 * hitTest, and the last touch position.
	 */
	CropArea selectedArea = null;
	int activeHandle;
	float touchX;
	float touchY;

	public CropImageView(Context context, AttributeSet attributes) {
		super(context, attributes);
	}

	/**
	 * Works in two passes. The first clears every area, and the second selects only the first area
	 * hit in list order, so overlapping areas never end up both selected.
	 */
	private void updateSelection(MotionEvent event) {
		for (int i = 0; i < cropAreas.size(); i++) {
			CropArea area = cropAreas.get(i);

			area.selected = false;
			area.update();
		}

		for (int i = 0; i < cropAreas.size(); i++) {
			CropArea area = cropAreas.get(i);

			// 1 表示触摸点不在该区域上
			int handle = area.hitTest(event.getX(), event.getY());
			if (handle == CropArea.MISS) {
				continue;
			}

			if (!area.selected) {
				area.selected = true;
				area.update();
			}

			break;
		}

		invalidate();
	}

	// 平移图片，使裁剪区域保持在视图内
	private void keepInBounds(CropArea cropArea) {
		Rect r = cropArea.imageRect;

		// A positive l or t means the rect starts before the view's left or top edge and is
		// shifted forward. A negative m or b means it runs past the right or bottom edge and is
		// shifted back; the leading edge wins when both overflow. Example: getLeft 0 and r.left
		// -30 give l = 30, a pan right by 30.
		int l = Math.max(0, getLeft() - r.left);
		int m = Math.min(0, getRight() - r.right);
		int t = Math.max(0, getTop() - r.top);
		int b = Math.min(0, getBottom() - r.bottom);

		if (l == 0) {
			l = m;
		}

		if (t == 0) {
			t = b;
		}

		if (l != 0 || t != 0) {
			panByAndUpdate(l, t);
		}

	}

	// zoom 正常显示裁剪区域大小那么大
	private void zoomToArea(CropArea area) {

		Rect r = area.imageRect;
		float imageHeight = r.width();
		float imageWidth = r.height();
		// Finds the factor that makes the rect fill 60% of the view, taking the tighter of
		// getWidth() against r.width() and getHeight() against r.height(). Example: a 1000 by 800
		// view and a 500 by 500 rect give min(1.2, 0.96) = 0.96.
		float minDimension = Math.min(getWidth() / imageHeight * 0.6f, getHeight()
				/ imageWidth * 0.6f);

		float targetScale = minDimension * getScale();
		// The target scale is never allowed below 1.
		targetScale = Math.max(1, targetScale);

		// Changes under 10% of the target are skipped. Example: current scale 2 and target 1.92
		// give 0.04, so no animation runs.
		if (Math.abs(targetScale - getScale()) / targetScale > 0.1) {
			float[] c = new float[] { area.cropBounds.centerX(),
					area.cropBounds.centerY() };

			// Maps the area's center from image coordinates to screen coordinates so the zoom is
			// anchored on it.
			getImageMatrix().mapPoints(c);

			zoomToAnimated(targetScale, c[0], c[1]);
		}

		keepInBounds(area);
	}

	@Override
	protected final void panBy(float dx, float dy) {
		super.panBy(dx, dy);
		for (int i = 0; i < cropAreas.size(); i++) {
			CropArea area = cropAreas.get(i);
			// Each area's matrix gets the same translation, so the overlays move with the image.
			area.matrix.postTranslate(dx, dy);
			area.update();
		}
	}

	@Override
	protected final void zoomTo(float scale, float centerX, float centerY) {
		super.zoomTo(scale, centerX, centerY);
		for (CropArea c : cropAreas) {
			// After a zoom, each area takes the whole image matrix rather than adding a delta.
			c.matrix.set(getImageMatrix());
			c.update();
		}
	}

	public final void loadBitmap(Bitmap bitmap) {

		setImageBitmap(bitmap);
		setBitmapResetBase(bitmap);
		setImageMatrix(getImageViewMatrix());

		int imageWidth = displayed.getDisplayWidth();
		int imageHeight = displayed.getDisplayHeight();

		Rect imageRect = new Rect(0, 0, imageWidth, imageHeight);

		// Example: a 1000 by 600 display gives a crop side of 480, placed at x 260 and y 60.
		int cropWidth = Math.min(imageWidth, imageHeight) * 4 / 5;
		int x = (imageWidth - cropWidth) / 2;
		int y = (imageHeight - cropWidth) / 2;
		RectF cropRect = new RectF(x, y, x + cropWidth, y + cropWidth);

		CropArea cropArea = new CropArea(this);
		cropArea.init(getImageViewMatrix(), imageRect, cropRect);
		cropArea.selected = true;
		setCropArea(cropArea);

		zoomToArea(cropArea);
		// The mode is reset after the zoom so that no move or grow is left in progress.
		cropArea.setMode(CropMode.None);
		center();

		invalidate();
	}

	public final void setCropArea(CropArea cropArea) {
		cropAreas.clear();
		cropAreas.add(cropArea);
		invalidate();
	}

	public final void setTouchState(ImageCropper touchState) {
		this.touchState = touchState;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		for (int i = 0; i < cropAreas.size(); i++) {
			CropArea cropArea = cropAreas.get(i);
			cropArea.draw(canvas);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Before a bitmap is loaded there is nothing to align the areas with.
		if (displayed.getBitmap() == null) {
			return;
		}

		for (CropArea c : cropAreas) {
			c.matrix.set(getImageMatrix());
			c.update();
			if (c.selected) {
				zoomToArea(c);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Once cropped, the view returns false so the event is left unconsumed.
		if (touchState.cropped) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (touchState.faceFound) {
				updateSelection(event);
			} else {
				for (int i = 0; i < cropAreas.size(); i++) {
					CropArea cropArea = cropAreas.get(i);

					// 1 表示未触碰，32 表示拖动整个区域
					int edge = cropArea.hitTest(event.getX(), event.getY());
					if (edge != CropArea.MISS) {
						activeHandle = edge;
						selectedArea = cropArea;

						touchX = event.getX();
						touchY = event.getY();

						selectedArea
								.setMode(edge == CropArea.MOVE ? CropMode.Move
										: CropMode.Grow);

						break;
					}
				}
			}

			break;
		case MotionEvent.ACTION_UP:
			if (touchState.faceFound) {
				for (int i = 0; i < cropAreas.size(); i++) {
					CropArea cropArea = cropAreas.get(i);

					if (cropArea.selected) {

						// In face mode, the first selected area becomes the crop rectangle, the
						// others are locked and faceFound is cleared. The early return skips the
						// center() call below.
						touchState.cropRect = cropArea;

						for (int j = 0; j < cropAreas.size(); j++) {
							if (j != i) {
								cropAreas.get(j).locked = true;
							}
						}

						zoomToArea(cropArea);

						touchState.faceFound = false;

						return true;
					}
				}

			} else {
				if (selectedArea != null) {

					zoomToArea(selectedArea);
					selectedArea.setMode(CropMode.None);
				}

			}

			selectedArea = null;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchState.faceFound) {
				updateSelection(event);
			} else {
				if (selectedArea != null) {
					// The delta is measured since the last event and the stored position is then
					// reset, so each move applies only its own increment.
					float dX = event.getX() - touchX;//移动过后坐标－触摸坐标
					float dY = event.getY() - touchY;

					selectedArea.resize(activeHandle, dX, dY);

					touchX = event.getX();
					touchY = event.getY();

					keepInBounds(selectedArea);
				}
			}

			break;
		}

		// The image is recentered after UP and MOVE; DOWN leaves it in place.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			center();
			break;
		case MotionEvent.ACTION_MOVE:
			center();
			break;
		}

		return true;
	}
}
