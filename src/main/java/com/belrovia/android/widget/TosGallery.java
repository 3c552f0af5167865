/*
 * A ListView that is its own scroll listener. When scrolling settles, it finds the visible child
 * that spans the vertical midpoint and passes that child's adapter position to setSelectedIndex.
 * setSelectedIndex stores the index, scrolls the item to the middle and calls each
 * GalleryItemListener in the order added.
 */
package com.belrovia.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling strip of items whose selected item is the one at its centre when scrolling stops;
 * its GalleryItemListeners are then told.
 */
public class TosGallery extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Duplicates are kept, so a listener added twice is called twice.
	 */
	private final List<GalleryItemListener> itemListeners = new ArrayList<GalleryItemListener>();
	private int selectedIndex;

	public TosGallery(Context context) {
		this(context, null);
	}

	public TosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
		setVerticalScrollBarEnabled(false);
	}

	public void addItemListener(GalleryItemListener listener) {
		itemListeners.add(listener);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Selects the item, scrolls it to the centre and tells the listeners.
	 */
	public void setSelectedIndex(int index) {
		selectedIndex = index;
		View first = getChildAt(0);
		// Takes the item height from the first child; with none laid out it is 0, and the item's
		// top lands at the midpoint.
		int itemHeight = first == null ? 0 : first.getHeight();
		// With a height of 300 and items of 60, the offset is 120, so the item spans 120 to 180
		// around the midpoint 150.
		setSelectionFromTop(index, (getHeight() - itemHeight) / 2);
		for (GalleryItemListener listener : itemListeners) {
			listener.onGalleryItemSelected(this);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a finished scroll selects; calling setSelectedIndex directly notifies the listeners
		// as well.
		if (scrollState == SCROLL_STATE_IDLE && getChildCount() > 0) {
			int center = getHeight() / 2;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				// Children are checked top to bottom, and an edge lying exactly on the midpoint
				// counts, so the upper of two touching children wins.
				if (child.getTop() <= center && child.getBottom() >= center) {
					// Adds the first visible position to turn a child index into an adapter
					// position.
					setSelectedIndex(getFirstVisiblePosition() + i);
					return;
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public static class LayoutParams extends AbsListView.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}
