/*
 * Base list adapter over a list of items, with optional parallel arrays of resource ids and texts
 * that are read by index. getCount and getItem read the items list directly, and getView returns
 * null.
 */
package com.belrovia.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Arrays;
import java.util.List;

public class SimpleListAdapter extends BaseAdapter {

	protected int[] resIds = null;
	protected List texts = null;
	protected List items = null;
	protected LayoutInflater inflater;
	protected Context context;

	public SimpleListAdapter(Context context, List items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Null input leaves items null, which getCount and getItem dereference; an empty list is
		// kept and shows no rows.
		if (items != null) {
			this.items = items;
		}
	}

	/**
	 * A null or empty varargs array leaves items null as well.
	 */
	public SimpleListAdapter(Context context, String... items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		if (items != null && items.length > 0) {
			this.items = Arrays.asList(items);
		}
	}

	/**
	 * Returns 0 when no ids are set or when index is at or past the array length.
	 */
	public final int getResId(int index) {
		int resId = 0;
		if (resIds != null && index < resIds.length) {
			resId = resIds[index];
		}
		return resId;
	}

	public final void setResIds(int[] resIds) {
		this.resIds = resIds;
	}

	/**
	 * Returns null when texts is unset or when index is at or past its size.
	 */
	public final String getText(int index) {
		String text = null;
		if (texts != null && index < texts.size()) {
			text = (String) texts.get(index);
		}
		return text;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
        return null;
    }

}
