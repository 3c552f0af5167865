/*
 * Renders each SimpleListAdapter item as a text line with an optional icon. getView picks the icon
 * source in a fixed order. A positive resource id from getResId comes first. Otherwise, when the
 * texts field is set, an image URL from getText is loaded through ApiClient.showImage, with
 * imgnull as both the placeholder and the error image. When neither applies, the icon view is
 * hidden.
 */
package com.belrovia.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bolaa.ichehi.R;
import com.belrovia.android.SimpleListAdapter;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.view.HandyTextView;

import java.util.List;

public final class DialogListAdapter extends SimpleListAdapter {

	public DialogListAdapter( Context context, List list ) {
		super( context, list );
	}

	public DialogListAdapter( Context context, String... items ) {
		super( context, items );
	}

	@Override
	public final View getView( int paramInt, View paramView, ViewGroup arg3 ) {
		View localView = paramView;
		if ( paramView == null ) {
			localView = inflater.inflate( R.layout.listitem_dialog, null );
		}
		DialogItemHolder holder = (DialogItemHolder)localView.getTag();
		if ( holder == null ) {
			holder = new DialogItemHolder( this );
			holder.textView = ( (HandyTextView)localView.findViewById( R.id.listitem_dialog_text ) );
			holder.iconView = ( (ImageView)localView.findViewById( R.id.listitem_dialog_icon ) );
		}
		holder.textView.setText( (CharSequence)getItem( paramInt ) );
		int resId = getResId( paramInt );
		// A resource id of 0 or less means this position has no bundled icon.
		if ( resId > 0 ) {
			AppUtils.setVisibleOrGone( holder.iconView, true );
			holder.iconView.setImageResource( resId );
		} else if ( texts != null ) {
			AppUtils.setVisibleOrGone( holder.iconView, true );
			String url = getText( paramInt );
			// An empty URL leaves the icon view visible but loads no image into it.
			if ( !TextUtils.isEmpty( url ) ) {
				ApiClient.getInstance().showImage( url, holder.iconView, R.drawable.imgnull, R.drawable.imgnull );
			}
		} else {
			AppUtils.setVisibleOrGone( holder.iconView, false );
		}
		return localView;
	}
}
