package com.belrovia.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that turns its bitmap a quarter turn to the right or left and shows the result.
 */
public class RotateImageView extends ImageView {
	private Bitmap bitmap;

	public RotateImageView(Context context) {
		super(context);
	}

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		bitmap = bm;
		super.setImageBitmap(bm);
	}

	/**
	 * Returns the turned bitmap, now shown; DEFAULT or no bitmap leaves it as it is.
	 */
	public Bitmap rotate(ViewAlignment alignment) {
		if (bitmap != null && alignment != ViewAlignment.DEFAULT) {
			Matrix matrix = new Matrix();
			matrix.postRotate(alignment == ViewAlignment.RIGHT ? 90 : -90);
			setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
		}
		return bitmap;
	}
}
