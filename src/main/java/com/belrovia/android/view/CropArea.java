package com.belrovia.android.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * One crop rectangle over a CropImageView: cropBounds in image pixels, imageRect where it shows
 * on screen through matrix. hitTest answers 1 (miss), 32 (inside: move) or the edges hit (2 left,
 * 4 right, 8 top, 16 bottom) to grow by.
 */
public final class CropArea {
	static final int MISS = 1;
	static final int LEFT = 2;
	static final int RIGHT = 4;
	static final int TOP = 8;
	static final int BOTTOM = 16;
	static final int MOVE = 32;
	private static final float EDGE_SLOP = 20F;
	private static final float MIN_SIZE = 25F;

	private final CropImageView view;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF limits;
	private CropMode mode = CropMode.None;
	public boolean selected;
	public boolean locked;
	public Rect imageRect;
	public RectF cropBounds;
	public Matrix matrix;

	public CropArea(CropImageView view) {
		this.view = view;
	}

	public void init(Matrix matrix, Rect limits, RectF cropBounds) {
		this.matrix = new Matrix(matrix);
		this.limits = new RectF(limits);
		this.cropBounds = new RectF(cropBounds);
		update();
	}

	/**
	 * Recomputes the screen rectangle after the matrix or the crop changed.
	 */
	public void update() {
		RectF screen = new RectF(cropBounds);
		matrix.mapRect(screen);
		imageRect = new Rect(Math.round(screen.left), Math.round(screen.top),
				Math.round(screen.right), Math.round(screen.bottom));
	}

	public void setMode(CropMode mode) {
		this.mode = mode;
		view.invalidate();
	}

	public int hitTest(float x, float y) {
		int edges = 0;
		boolean betweenY = y >= imageRect.top - EDGE_SLOP && y < imageRect.bottom + EDGE_SLOP;
		boolean betweenX = x >= imageRect.left - EDGE_SLOP && x < imageRect.right + EDGE_SLOP;
		if (betweenY && Math.abs(x - imageRect.left) < EDGE_SLOP) {
			edges |= LEFT;
		}
		if (betweenY && Math.abs(x - imageRect.right) < EDGE_SLOP) {
			edges |= RIGHT;
		}
		if (betweenX && Math.abs(y - imageRect.top) < EDGE_SLOP) {
			edges |= TOP;
		}
		if (betweenX && Math.abs(y - imageRect.bottom) < EDGE_SLOP) {
			edges |= BOTTOM;
		}
		if (edges == 0) {
			edges = imageRect.contains((int) x, (int) y) ? MOVE : MISS;
		}
		return edges;
	}

	/**
	 * Moves (edge 32) or grows by the edges hit, by a drag of (dx, dy) screen pixels, inside the
	 * image.
	 */
	public void resize(int edge, float dx, float dy) {
		if (edge == MISS || imageRect.width() == 0) {
			return;
		}
		float toImage = cropBounds.width() / imageRect.width();
		dx *= toImage;
		dy *= toImage;
		if (edge == MOVE) {
			dx = Math.max(limits.left - cropBounds.left, Math.min(limits.right - cropBounds.right, dx));
			dy = Math.max(limits.top - cropBounds.top, Math.min(limits.bottom - cropBounds.bottom, dy));
			cropBounds.offset(dx, dy);
		} else {
			if ((edge & LEFT) != 0) {
				cropBounds.left = Math.max(limits.left, Math.min(cropBounds.right - MIN_SIZE, cropBounds.left + dx));
			}
			if ((edge & RIGHT) != 0) {
				cropBounds.right = Math.min(limits.right, Math.max(cropBounds.left + MIN_SIZE, cropBounds.right + dx));
			}
			if ((edge & TOP) != 0) {
				cropBounds.top = Math.max(limits.top, Math.min(cropBounds.bottom - MIN_SIZE, cropBounds.top + dy));
			}
			if ((edge & BOTTOM) != 0) {
				cropBounds.bottom = Math.min(limits.bottom, Math.max(cropBounds.top + MIN_SIZE, cropBounds.bottom + dy));
			}
		}
		update();
		view.invalidate();
	}

	/**
	 * Dims the image outside the rectangle and outlines it: white when selected, grey otherwise.
	 */
	public void draw(Canvas canvas) {
		if (locked) {
			return;
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.argb(128, 0, 0, 0));
		canvas.save();
		canvas.clipRect(imageRect, android.graphics.Region.Op.DIFFERENCE);
		canvas.drawPaint(paint);
		canvas.restore();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(mode == CropMode.None ? 3F : 5F);
		paint.setColor(selected ? Color.WHITE : Color.GRAY);
		canvas.drawRect(imageRect, paint);
	}
}
