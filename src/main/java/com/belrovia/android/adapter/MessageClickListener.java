/*
 * Click handler for the message button of a trip-application row. It opens ChatActivity with the
 * owning adapter's context and the row's user id.
 */
package com.belrovia.android.adapter;

import android.view.View;

import com.easemob.cdyy.activity.ChatActivity;

final class MessageClickListener implements View.OnClickListener {
	final TripApplyAdapter owner;
	private final int userId;

	MessageClickListener( final TripApplyAdapter owner, final int userId ) {
		this.owner = owner;
		this.userId = userId;
	}

	@Override
	public final void onClick( View v ) {
		ChatActivity.open( owner.context, userId );
	}
}
