/*
 * Click handler on a praise avatar. It opens ChatActivity with the praising user's id, unless
 * BaseApplication.isCurrentUser reports that id as the current user, in which case nothing
 * happens.
 */
package com.belrovia.android.adapter;

import android.view.View;

import com.belrovia.android.BaseApplication;
import com.belrovia.android.entity.PraiseEntity;
import com.easemob.cdyy.activity.ChatActivity;

final class PraiseAvatarClickListener implements View.OnClickListener {

	final PraiseAdapter owner;
	private final PraiseEntity entity;

	PraiseAvatarClickListener( final PraiseAdapter owner, final PraiseEntity entity ) {
		this.owner = owner;
		this.entity = entity;
	}

	@Override
	public final void onClick( final View v ) {
		BaseApplication.getInstance();
		if ( !BaseApplication.isCurrentUser( this.entity.id ) )
			ChatActivity.open( owner.context, entity.id );
	}
}
