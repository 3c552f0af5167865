/*
 * Records touch points and scroll position for subclasses and gives them three empty hooks.
 * onTouchEvent stores the down or move point before calling onPressDown or onPressMove, and calls
 * onPressUp on up or cancel. It then hands every event to ListView, so scrolling and item clicks
 * keep working. Every constructor runs init, which makes the view its own scroll listener; a later
 * setOnScrollListener replaces it.
 */
package com.belrovia.android.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that keeps its press and move points and its scroll position (first visible item,
 * at the bottom) for subclasses, and calls onPressDown / onPressMove / onPressUp on touches.
 * A screen that sets its own OnScrollListener forwards onScroll here.
 */
public class HandyListView extends ListView implements AbsListView.OnScrollListener {
	protected Context context;
	protected LayoutInflater inflater;
	protected Point downPoint = new Point();
	protected Point movePoint = new Point();
	protected int firstVisibleItem;
	protected boolean atBottom;

	public HandyListView(Context context) {
		super(context);
		init(context);
	}

	public HandyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HandyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		setOnScrollListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Coordinates are relative to this view and truncated to whole pixels.
			downPoint.set((int) ev.getX(), (int) ev.getY());
			onPressDown();
			break;
		case MotionEvent.ACTION_MOVE:
			movePoint.set((int) ev.getX(), (int) ev.getY());
			onPressMove();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			onPressUp();
			break;
		}
		return super.onTouchEvent(ev);
	}

	public void onPressDown() {
	}

	public void onPressMove() {
	}

	public void onPressUp() {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		// Only true when the last item is at least partly on screen: 10 items, first 7 and 3
		// visible gives 7 + 3 >= 10; an empty list stays false.
		atBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
