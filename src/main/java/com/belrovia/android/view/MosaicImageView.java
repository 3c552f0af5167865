/*
 * Replaces the normal draw with a pixelated copy of the drawable's bitmap when three flags allow
 * it, and caches that copy between draws. The copy is rebuilt only when the drawable's bitmap
 * object changes or when setMosaicSize clears the cache. setImageInfo uses only its mosaic
 * argument.
 */
package com.belrovia.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its loaded bitmap through MosaicEffect, in blocks of the mosaic size,
 * while mosaic is enabled (a real bitmap is shown), the card's image info asks for it and the size
 * is above 0.
 */
public class MosaicImageView extends ImageView {
	/**
	 * Starts off, so nothing is pixelated until setMosaicEnabled(true) is called.
	 */
	private boolean mosaicEnabled = false;
	private boolean mosaicWanted = true;
	private int mosaicSize = 20;
	private Bitmap mosaicSource;
	private Bitmap mosaicBitmap;

	public MosaicImageView(Context context) {
		super(context);
	}

	public MosaicImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MosaicImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean isMosaicEnabled() {
		return mosaicEnabled;
	}

	public void setMosaicEnabled(boolean enabled) {
		mosaicEnabled = enabled;
		invalidate();
	}

	public void setMosaicSize(int size) {
		if (size != mosaicSize) {
			mosaicSize = size;
			mosaicBitmap = null;
			invalidate();
		}
	}

	public void setImageInfo(long cardId, boolean hasRoute, boolean mosaic) {
		this.mosaicWanted = mosaic;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (mosaicEnabled && mosaicWanted && mosaicSize > 0 && drawable instanceof BitmapDrawable) {
			Bitmap source = ((BitmapDrawable) drawable).getBitmap();
			if (source != null && !source.isRecycled()) {
				// The comparison is by object, so a new bitmap forces a rebuild, while a bitmap
				// changed in place keeps the old copy.
				if (source != mosaicSource || mosaicBitmap == null) {
					MosaicEffect effect = new MosaicEffect();
					effect.setBlockSize(mosaicSize);
					mosaicBitmap = effect.createMosaic(source, source.getWidth(), source.getHeight());
					mosaicSource = source;
				}
				if (mosaicBitmap != null) {
					canvas.save();
					// Uses the same image matrix ImageView applies to the drawable, so the copy
					// appears where the bitmap would.
					canvas.concat(getImageMatrix());
					canvas.drawBitmap(mosaicBitmap, 0, 0, null);
					canvas.restore();
					return;
				}
			}
		}
		// Reached when any flag is off, the drawable holds no usable bitmap, or createMosaic
		// returned null.
		super.onDraw(canvas);
	}
}
