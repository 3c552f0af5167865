/*
 * Supplies centered text views for a TosGallery wheel on the trip point add screen, one per
 * TripPointAddGalleryItem in the list given to setItems. Each view shows its item's text in the
 * item's color, while getItem and getItemId always answer null and 0.
 */
package com.belrovia.android.activity;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrovia.android.util.DisplayUtils;
import com.belrovia.android.widget.TosGallery;

import java.util.ArrayList;

/**
 * 行程点滚轮列表适配器
 * 
 *
 */
public final class TripPointAddGalleryAdapter extends BaseAdapter {
	final TripPointAddActivity activity;
	
	ArrayList items = null;
	int itemWidth = ViewGroup.LayoutParams.MATCH_PARENT;
	/**
	 * Starts as 42 and is replaced in the constructor by the result of
	 * DisplayUtils.dipToPixelFloat, truncated to int; a result of 84.6 becomes 84.
	 */
	int itemHeight = 42;
	Context context = null;
	
	public TripPointAddGalleryAdapter(TripPointAddActivity activity, Context context) {
	    this.activity = activity;
		this.context = context;
		itemHeight = (int)DisplayUtils.dipToPixelFloat(context, itemHeight);
	}
	
	/**
	 * 设置列表项
	 * @param items
	 */
	public final void setItems(ArrayList items) {
		this.items = items;
		// Redraws the attached gallery; passing null makes getCount report 0.
		notifyDataSetChanged();
	}

	/**
	 * 获取列表项数
	 */
	@Override
	public final int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}
	
	/**
	 * 获取列表项视图
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextView view = null;
	
		// Only a fresh view gets the layout params, centering and 29 dip text size; a recycled
		// convertView is reused as it is, and only its text and color are reset below.
		if (convertView == null)
		{
	        view = new TextView(context);
	        view.setLayoutParams(new TosGallery.LayoutParams(itemWidth, itemHeight));
	        view.setGravity(Gravity.CENTER);
	        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20+9);
	        view.setTextColor(Color.BLACK);
	    }

		if (view == null)
		{
			view = (TextView)convertView;
		}
		
		// items must be non-null and position within its size, since the list is read without
		// checks.
		TripPointAddGalleryItem item = (TripPointAddGalleryItem) items.get(position);
	    view.setText(item.text);
	    view.setTextColor(item.textColor);
		
	    return view;
    }
}
