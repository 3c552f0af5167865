/*
 * Draws three rings and a 45-degree filled wedge inside a square whose side is the view's shorter
 * side, with the wedge turned by rotationMatrix. scanning, sweepAngle and rotationMatrix are
 * package-private, and the view is handed to RadarRefreshThread and RadarStopRunnable. startScan
 * shows the view, sets scanning and starts a thread only if none is held. stopScan posts its
 * runnable to the UI thread.
 */
package com.belrovia.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A radar: rings and a sweep that RadarRefreshThread turns while scanning. pauseScan stops the
 * sweep, stopScan also hides the view.
 */
public class RadarView extends View {
	boolean scanning = false;
	int sweepAngle = 0;
	Matrix rotationMatrix = new Matrix();
	int size;
	private RadarRefreshThread refreshThread;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public RadarView(Context context) {
		super(context);
	}

	public RadarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startScan() {
		setVisibility(View.VISIBLE);
		scanning = true;
		// A paused scan keeps its thread, so restarting it only sets the flag again.
		if (refreshThread == null) {
			refreshThread = new RadarRefreshThread(this, this);
			refreshThread.start();
		}
	}

	public void pauseScan() {
		scanning = false;
	}

	public void stopScan() {
		post(new RadarStopRunnable(this));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The screen is gone: its thread ends, and a later startScan starts a new one.
		if (refreshThread != null) {
			refreshThread.interrupt();
			refreshThread = null;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Drawing starts at the top-left corner, so a non-square view draws in its top-left
		// square.
		size = Math.min(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float center = size / 2f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.rgb(0, 160, 80));
		for (int ring = 1; ring <= 3; ring++) {
			// For size 300 the ring radii are 49, 99 and 149; the minus 1 keeps the outer stroke
			// inside the view.
			canvas.drawCircle(center, center, center * ring / 3f - 1, paint);
		}
		canvas.save();
		canvas.concat(rotationMatrix);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.argb(96, 0, 200, 100));
		oval.set(0, 0, size, size);
		// The wedge spans 0 to 45 degrees about the square's centre; rotationMatrix turns it.
		canvas.drawArc(oval, 0, 45, true, paint);
		canvas.restore();
	}
}
