/*
 * Clips the normal ImageView drawing to a rounded rectangle that is rebuilt from the current size
 * on each draw.
 */
package com.belrovia.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView with rounded corners (a sixth of its shorter side).
 */
public class RCImageView extends ImageView {
	private final Path clip = new Path();
	private final RectF bounds = new RectF();

	public RCImageView(Context context) {
		super(context);
	}

	public RCImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A 120 by 90 view gets corners of radius 15.
		float radius = Math.min(getWidth(), getHeight()) / 6f;
		bounds.set(0, 0, getWidth(), getHeight());
		clip.reset();
		clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
		// Save and restore keep the clip from reaching later drawing on this canvas.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
