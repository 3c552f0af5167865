/*
 * Click handler on a reply author's avatar. It starts MyHomeActivity for the author's userId with
 * the ReplyAdapter's context, unless BaseApplication.isCurrentUser reports that id as the current
 * user.
 */
package com.belrovia.android.adapter;

import android.view.View;

import com.belrovia.android.BaseApplication;
import com.belrovia.android.activity.maintabs.MyHomeActivity;
import com.belrovia.android.entity.ReplyEntity;

final class ReplyAvatarClickListener implements View.OnClickListener {

	final ReplyAdapter owner;
	private final ReplyEntity entity;

	ReplyAvatarClickListener( final ReplyAdapter owner, final ReplyEntity entity ) {
		this.owner = owner;
		this.entity = entity;
	}

	@Override
	public final void onClick( final View v ) {
		BaseApplication.getInstance();
		if ( !BaseApplication.isCurrentUser( this.entity.userId ) )
			MyHomeActivity.start( owner.context, entity.userId );
	}
}
