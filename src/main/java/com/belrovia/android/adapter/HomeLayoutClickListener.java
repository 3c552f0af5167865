/*
 * Click handler for a UserHomeAdapter layout item. When the stored entity carries a command from
 * getiCmd, the command is sent with the adapter's context to BaseActivity.emMsgCmdHandler;
 * otherwise the click does nothing.
 */
package com.belrovia.android.adapter;

import android.view.View;

import com.belrovia.android.BaseActivity;
import com.belrovia.android.entity.UserHomeLayoutEntity;

final class HomeLayoutClickListener implements View.OnClickListener {

	final UserHomeAdapter owner;
	private final UserHomeLayoutEntity entity;

	HomeLayoutClickListener(final UserHomeAdapter owner, final UserHomeLayoutEntity entity) {
		this.owner = owner;
		this.entity = entity;
	}

	@Override
	public final void onClick(View v) {
		if (entity.getiCmd() != null) {
			BaseActivity.emMsgCmdHandler(owner.context, entity.getiCmd());
		}
	}
}
