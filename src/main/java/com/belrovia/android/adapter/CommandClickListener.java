/*
 * Click handler that passes its stored ParamBundle command, together with the owning
 * UserHomeAdapter's context, to BaseActivity.emMsgCmdHandler when its view is tapped.
 */
package com.belrovia.android.adapter;

import android.view.View;

import com.belrovia.android.BaseActivity;
import com.belrovia.android.ParamBundle;

final class CommandClickListener implements View.OnClickListener {

	final UserHomeAdapter owner;
	private final ParamBundle cmd;

	CommandClickListener( final UserHomeAdapter owner, final ParamBundle cmd ) {
		this.owner = owner;
		this.cmd = cmd;
	}

	@Override
	public final void onClick( View v ) {
		BaseActivity.emMsgCmdHandler( owner.context, cmd );
	}
}
