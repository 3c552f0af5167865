/*
 * Binds a list of SearchTypeEntity items to grid cells that show each item's name. Taps are
 * handled by SearchTypeClickListener, which reads items and context from this adapter.
 */
package com.belrovia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.entity.SearchTypeEntity;

import java.util.List;

/**
 * 搜索分类适配器
 * 
 * 
 */
public final class SearchTypeAdapter extends BaseAdapter {

	/**
	 * 分类集合
	 */
	List items = null;
	/**
	 * 扩充器
	 */
	private LayoutInflater inflater;
	
	/**
	 * Public so the click listener can pass it to the command handler.
	 */
	public Context context;

	public SearchTypeAdapter(Context c, List items) {
		this.items = items;
		this.inflater = LayoutInflater.from(c);
		context = c;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids do not tell items apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;

		if (view == null) {
			view = inflater.inflate(R.layout.row_grid_searchtrip, null);
		}
		SearchTypeViewHolder holder = (SearchTypeViewHolder) view.getTag();
		// A view gets its holder when it is first built; text and click listener are bound for
		// the asked position on every call.
		if (holder == null) {
			holder = new SearchTypeViewHolder(this);
			holder.nameView = (TextView) view.findViewById(R.id.tv_grid_item);
			view.setTag(holder);
		}
		holder.nameView.setText(((SearchTypeEntity) items.get(position))
				.getName());

		// A new listener with the current position replaces the one left from the cell's previous
		// position.
		holder.nameView.setOnClickListener(new SearchTypeClickListener(this, position));
		return view;
	}
}
