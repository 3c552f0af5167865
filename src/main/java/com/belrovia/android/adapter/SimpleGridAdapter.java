/*
 * Shows each SimpleListAdapter item as text with an optional icon. getView reuses the passed view
 * or inflates simplegrid_item, fills a GridItemHolder and sets the item as the text. The icon is
 * shown only when getResId returns a positive resource id; otherwise it is gone.
 */
package com.belrovia.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bolaa.ichehi.R;
import com.belrovia.android.SimpleListAdapter;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.view.HandyTextView;

import java.util.List;

public final class SimpleGridAdapter extends SimpleListAdapter {

	public SimpleGridAdapter( Context context, List list ) {
		super( context, list );
	}

	@Override
	public final View getView( int paramInt, View paramView, ViewGroup arg3 ) {
		View localView = paramView;
		if ( paramView == null ) {
			localView = inflater.inflate( R.layout.simplegrid_item, null );
		}
		GridItemHolder holder = (GridItemHolder)localView.getTag();
		if ( holder == null ) {
			holder = new GridItemHolder( this );
			holder.textView = ( (HandyTextView)localView.findViewById( R.id.listitem_dialog_text ) );
			holder.iconView = ( (ImageView)localView.findViewById( R.id.listitem_dialog_icon ) );
		}
		// Each item must be a CharSequence, because getItem's result is cast to one.
		holder.textView.setText( (CharSequence)getItem( paramInt ) );
		int resId = getResId( paramInt );
		if ( resId > 0 ) {
			AppUtils.setVisibleOrGone( holder.iconView, true );
			holder.iconView.setImageResource( resId );
		} else {
			AppUtils.setVisibleOrGone( holder.iconView, false );
		}
		return localView;
	}
}
