/*
 * Draws a ring-shaped progress indicator with an optional centered title and subtitle. Both
 * constructors pass the styled attributes to applyAttributes, which sets the colors, texts and
 * stroke width on four paints once. onMeasure then forces a square size and fills the arc
 * rectangle that onDraw reuses, so drawing relies on a measure pass having run first. setProgress
 * triggers a redraw so the arc follows each progress change.
 */
package com.belrovia.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.bolaa.ichehi.R;
import com.bolaa.ichehi.SwipeCardStyleable;

public class CircularProgressBar extends ProgressBar {
	private String title = ""; // 进度条标题
	private String subtitle = ""; // 进度条内容
	/**
	 * Default stroke in pixels, replaced by attribute index 7. The stroke is centered on the arc
	 * path, so with the 20-pixel margin from onMeasure, widths up to 40 keep the outer half inside
	 * the view.
	 */
	private int strokeWidth = 20; // 进度宽度
	/**
	 * Stays empty until onMeasure sets it, so an onDraw before measuring draws on a zero-size
	 * oval.
	 */
	private final RectF arcBounds = new RectF(); // 圆弧的绘制区域
	private final Paint progressPaint = new Paint(); // 画进度的画笔
	private final Paint backgroundPaint = new Paint(); // 画进度背景的画笔
	private final Paint titlePaint = new Paint(); // 画进度条标题画笔
	private final Paint subtitlePaint = new Paint(); // 画进度条标题下的描述画笔
	private boolean shadowEnabled = true; // 是否应用阴影
	private int shadowColor = 0xff000000; // 进度条阴影的颜色

	public CircularProgressBar(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		applyAttributes(attrs, 0);
	}

	public CircularProgressBar(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		applyAttributes(attrs, defStyle);
	}

	/**
	 * 初始化一些UI参数，进度条颜色，标题，字体等等，顺带再初始化画笔
	 */
	private void applyAttributes(final AttributeSet attrs, final int defStyle) {
		// 设置View的layer类型为软件绘制，用于给View加上阴影
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// Attributes are read by position in SwipeCardStyleable.attributes: 0 is the shadow flag,
		// and 1 to 7 are the colors, texts and stroke width read below. Reordering that array
		// changes what each index means here.
		final TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
				SwipeCardStyleable.attributes, defStyle, 0);
		final Resources res = getResources();

		// 读取自定义属性
		shadowEnabled = typedArray.getBoolean(0, true);

		// A missing color falls back to a resource default. A present one goes through
		// Color.parseColor, which throws IllegalArgumentException for strings it cannot parse,
		// such as anything not in "#RRGGBB" or "#AARRGGBB" form and not a known color name.
		String color = typedArray.getString(1);
		if (color == null)
			progressPaint
					.setColor(res.getColor(R.color.circular_progress_default_progress));
		else
			progressPaint.setColor(Color.parseColor(color));

		color = typedArray.getString(2);
		if (color == null)
			backgroundPaint
					.setColor(res.getColor(R.color.circular_progress_default_background));
		else
			backgroundPaint.setColor(Color.parseColor(color));

		color = typedArray.getString(4);
		if (color == null)
			titlePaint.setColor(res.getColor(R.color.circular_progress_default_title));
		else
			titlePaint.setColor(Color.parseColor(color));

		color = typedArray.getString(6);
		if (color == null)
			subtitlePaint
					.setColor(res.getColor(R.color.circular_progress_default_subtitle));
		else
			subtitlePaint.setColor(Color.parseColor(color));

		String text = typedArray.getString(3);
		if (text != null)
			title = text;

		text = typedArray.getString(5);
		if (text != null)
			subtitle = text;

		strokeWidth = typedArray.getInt(7, 20);

		// Recycling has to follow the last read, because the array cannot be used afterwards.
		typedArray.recycle();

		// 画笔设置部分
		progressPaint.setAntiAlias(true);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(strokeWidth);

		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setStyle(Paint.Style.STROKE);
		backgroundPaint.setStrokeWidth(strokeWidth);

		titlePaint.setTextSize(24);
		titlePaint.setStyle(Paint.Style.FILL);
		titlePaint.setAntiAlias(true);
		titlePaint.setTypeface(Typeface.create("Roboto-Thin", Typeface.NORMAL));
		titlePaint.setShadowLayer(0.1f, 0f, 1f, Color.GRAY);

		subtitlePaint.setTextSize(18);
		subtitlePaint.setStyle(Paint.Style.FILL);
		subtitlePaint.setAntiAlias(true);
		subtitlePaint.setTypeface(Typeface.create("Roboto-Thin", Typeface.BOLD));

	}

	@Override
	protected synchronized void onDraw(final Canvas canvas) {

		// The full background ring goes first so the progress arc paints over it.
		canvas.drawArc(arcBounds, 0, 360, false, backgroundPaint);

		final int progress = getProgress();
		float angle = 0;
		// With max 0 the sweep stays 0 instead of dividing by zero. Example: progress 25 of max
		// 100 gives a 90-degree sweep.
		if (getMax() > 0)
			angle = ((float) progress / getMax()) * 360;
		if (shadowEnabled) {
			progressPaint.setShadowLayer(3.0f, 0, 1, shadowColor);
		}
		// A start angle of 270 is 12 o'clock, since 0 degrees points to 3 o'clock and sweeps run
		// clockwise; a 90-degree sweep therefore ends at 3 o'clock.
		canvas.drawArc(arcBounds, 270, angle, false, progressPaint);

		if (!TextUtils.isEmpty(title)) {
			int x = (int) ((getMeasuredWidth() / 2) - titlePaint.measureText(title) / 2);
			int y = getMeasuredHeight() / 2;

			// Ascent is negative and descent positive, so the absolute sum is the glyph height
			// above the baseline less the descent. That value is used as the line step.
			float space = (titlePaint.descent() + titlePaint.ascent());
			space = Math.abs(space);
			// With no subtitle, the title baseline drops by half that height so the single line
			// sits vertically centered.
			if (TextUtils.isEmpty(subtitle)) {
				y += space / 2;
			}
			canvas.drawText(title, x, y, titlePaint);

			// The subtitle baseline sits one step below the title. Because this is inside the
			// title check, a subtitle is only drawn when the title is non-empty.
			y += space;
			x = (int) ((getMeasuredWidth() / 2) - subtitlePaint.measureText(subtitle) / 2);
			if (!TextUtils.isEmpty(subtitle))
				canvas.drawText(subtitle, x, y, subtitlePaint);
		}
		super.onDraw(canvas);
	}

	// 控制View尺寸的函数
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		final int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// Example: 300 by 200 available gives min 200, a measured size of 240 by 240, and an arc
		// from 20 to 220 on both axes.
		final int min = Math.min(width, height);
		// 定死是正方形
		setMeasuredDimension(min + 40, min + 40);
		arcBounds.set(20, 20, min + 20, min + 20);

	}

	@Override
	public synchronized void setProgress(final int progress) {
		super.setProgress(progress);
		// Invalidating makes onDraw recompute the sweep from the new value.
		invalidate();
	}

}
