package com.bolaa.ichehi;

/**
 * The styleable attribute arrays of the swipe cards' views, from res/values/attrs.xml:
 * cardContainer for CardContainer (gravity, order), attributes for CircularProgressBar (shadow,
 * progress colour, background colour, title, title colour, subtitle, subtitle colour, stroke
 * width).
 */
public final class SwipeCardStyleable {
	public static final int[] cardContainer = R.styleable.CardContainer;
	public static final int[] attributes = R.styleable.CircularProgressBar;

	private SwipeCardStyleable() {
	}
}
