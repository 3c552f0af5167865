/*
 * Draws five stars in square cells of side size, left to right from the top-left corner. Stars
 * whose index is below rank are filled orange, and the rest are outlined grey.
 */
package com.belrovia.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of five stars, the first rank of them filled.
 */
public class UserRankStar extends View {
	private static final int STARS = 5;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path star = new Path();
	private long rank;

	public UserRankStar(Context context) {
		super(context);
	}

	public UserRankStar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRank(long rank) {
		this.rank = rank;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A 250 by 40 view gives cells of 40; a 100 by 40 view gives 20.
		float size = Math.min(getWidth() / (float) STARS, getHeight());
		for (int i = 0; i < STARS; i++) {
			star.reset();
			for (int p = 0; p < 10; p++) {
				// Points are 36 degrees apart starting at -90, so the first point is straight up.
				double angle = Math.PI / 5 * p - Math.PI / 2;
				// Even points lie on the outer radius; odd points lie on an inner radius 0.4 times
				// as large.
				float r = (p % 2 == 0 ? size : size * 0.4f) / 2;
				float x = size * i + size / 2 + (float) Math.cos(angle) * r;
				float y = size / 2 + (float) Math.sin(angle) * r;
				if (p == 0) {
					star.moveTo(x, y);
				} else {
					star.lineTo(x, y);
				}
			}
			star.close();
			// A rank of 0 or below fills none, and 5 or above fills all.
			paint.setStyle(i < rank ? Paint.Style.FILL : Paint.Style.STROKE);
			paint.setColor(i < rank ? Color.rgb(255, 170, 0) : Color.GRAY);
			canvas.drawPath(star, paint);
		}
	}
}
