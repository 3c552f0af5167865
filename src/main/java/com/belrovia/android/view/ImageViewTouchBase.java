package com.belrovia.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its bitmap fitted into the view (the base matrix) and then panned and
 * zoomed by a second matrix; the image matrix is the two together.
 */
public class ImageViewTouchBase extends ImageView {
	protected final RotatableBitmap displayed = new RotatableBitmap(null);
	protected final Handler handler = new Handler();
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix viewMatrix = new Matrix();
	private final float[] values = new float[9];

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * Shows the bitmap fitted into the view, with no pan or zoom.
	 */
	public void setBitmapResetBase(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		displayed.setBitmap(bitmap);
		displayed.setRotation(0);
		resetMatrix();
	}

	/**
	 * Drops any pan and zoom and fits the image into the view again.
	 */
	public void resetMatrix() {
		suppMatrix.reset();
		fitBase();
		setImageMatrix(getImageViewMatrix());
	}

	private void fitBase() {
		baseMatrix.reset();
		if (displayed.getBitmap() == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		float width = displayed.getDisplayWidth();
		float height = displayed.getDisplayHeight();
		float scale = Math.min(getWidth() / width, getHeight() / height);
		baseMatrix.set(displayed.getRotationMatrix());
		baseMatrix.postScale(scale, scale);
		baseMatrix.postTranslate((getWidth() - width * scale) / 2, (getHeight() - height * scale) / 2);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (displayed.getBitmap() != null) {
			fitBase();
			setImageMatrix(getImageViewMatrix());
		}
	}

	public Matrix getImageViewMatrix() {
		viewMatrix.set(baseMatrix);
		viewMatrix.postConcat(suppMatrix);
		return viewMatrix;
	}

	/**
	 * The zoom over the fitted size: 1 when not zoomed.
	 */
	public float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	protected void panBy(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	public void panByAndUpdate(int dx, int dy) {
		panBy(dx, dy);
		invalidate();
	}

	protected void zoomTo(float scale, float centerX, float centerY) {
		float delta = scale / getScale();
		suppMatrix.postScale(delta, delta, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		center();
	}

	/**
	 * Zooms to the scale around the point over 300 ms.
	 */
	public void zoomToAnimated(float scale, float centerX, float centerY) {
		float start = getScale();
		handler.post(new AnimatedZoomRunnable(this, System.currentTimeMillis(), start,
				(scale - start) / 300F, centerX, centerY));
	}

	/**
	 * Centres the image where it is smaller than the view, and closes gaps at the edges where it is
	 * larger.
	 */
	public void center() {
		Bitmap bitmap = displayed.getBitmap();
		if (bitmap == null) {
			return;
		}
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		getImageViewMatrix().mapRect(rect);
		float dx = 0;
		float dy = 0;
		if (rect.width() < getWidth()) {
			dx = (getWidth() - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < getWidth()) {
			dx = getWidth() - rect.right;
		}
		if (rect.height() < getHeight()) {
			dy = (getHeight() - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < getHeight()) {
			dy = getHeight() - rect.bottom;
		}
		if (dx != 0 || dy != 0) {
			panBy(dx, dy);
		}
	}
}
