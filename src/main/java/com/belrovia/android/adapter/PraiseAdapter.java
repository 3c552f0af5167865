/*
 * Shows one avatar per PraiseEntity. Each getView call inflates a reply_grid_item row and fills a
 * PraiseHolder kept in the row's tag. The avatar is loaded from avatarUrl through
 * ApiClient.showImage when that URL is not blank. A PraiseAvatarClickListener bound to the entity
 * is then attached to the avatar.
 */
package com.belrovia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bolaa.ichehi.R;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.entity.PraiseEntity;
import com.belrovia.android.util.AppUtils;

import java.util.List;

public final class PraiseAdapter extends BaseAdapter {
	private List praises;
	private LayoutInflater inflater;
	/**
	 * Package-visible so PraiseAvatarClickListener can open the chat screen with it.
	 */
	Context context;

	/**
	 * 点赞列表适配器
	 */
	public PraiseAdapter( Context context, List list ) {
		this.praises = list;
		this.inflater = LayoutInflater.from( context );
		this.context = context;
	}

	/**
	 * Replaces the backing list; the list only redraws after notifyDataSetChanged is called.
	 */
	public final void setPraises( List praises ) {
		this.praises = praises;
	}

	@Override
	public final int getCount() {
		return praises.size();
	}

	@Override
	public final Object getItem( int i ) {
		return praises.get( i );
	}

	@Override
	public final long getItemId( int paramInt ) {
		return 0L;
	}

	@Override
	public final View getView( int offset, View view, ViewGroup formView ) {
		View localView = this.inflater.inflate( R.layout.reply_grid_item, null );
		PraiseHolder ph = (PraiseHolder)localView.getTag();
		if ( ph == null ) {
			ph = new PraiseHolder();
			ph.avatarView = ( (ImageView)localView.findViewById( R.id.grid_img_goods ) );
			localView.setTag( ph );
		}
		PraiseEntity pe = (PraiseEntity)this.praises.get( offset );
		// A null entry gives a row with no image load and no click listener.
		if ( pe != null ) {
			if ( !AppUtils.isBlank( pe.avatarUrl ) ) {
				ApiClient.getInstance().showImage( pe.avatarUrl, ph.avatarView, R.drawable.ic_noavatar_s,
						R.drawable.ic_noavatar_s );
			}
			ph.avatarView.setOnClickListener( new PraiseAvatarClickListener( this, pe ) );
		}
		return localView;
	}
}
