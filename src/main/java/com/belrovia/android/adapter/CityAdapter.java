/*
 * Shows each CityEntity in the given list as one row holding its city name. Rows are inflated once
 * and then reused: a new row stores its TextView in a TextViewHolder tag, and a recycled row reads
 * that tag back, so getView only has to set the text.
 */
package com.belrovia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.entity.CityEntity;

import java.util.List;

public final class CityAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Raw list whose elements must each be a CityEntity, or the cast in getView fails.
	 */
	private List cities;

	public CityAdapter( Context context, List list ) {
		this.context = context;
		this.cities = list;
		this.inflater = LayoutInflater.from( this.context );
	}

	@Override
	public final int getCount() {
		return this.cities.size();
	}

	@Override
	public final Object getItem( int pos ) {
		return this.cities.get( pos );
	}

	@Override
	public final long getItemId( int pos ) {
		return pos;
	}

	@Override
	public final View getView( int pos, View view, ViewGroup view2 ) {
		View v = view;
		TextViewHolder tvh = new TextViewHolder();
		if ( view == null ) {
			v = this.inflater.inflate( R.layout.listview_city_item, null );
			tvh.textView = ( (TextView)v.findViewById( R.id.tv_CityName ) );
			v.setTag( tvh );
		} else {
			tvh = (TextViewHolder)view.getTag();
			TextView tv = tvh.textView;
		}
		tvh.textView.setText( ( (CityEntity)cities.get( pos ) ).getCityName() );
		return v;
	}
}
