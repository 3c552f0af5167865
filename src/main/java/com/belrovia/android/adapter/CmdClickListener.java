/*
 * Runs the command bundle attached to a moment when its tip row is tapped. It passes the bundle
 * with the adapter's context to BaseActivity.emMsgCmdHandler. A null entity or command does
 * nothing.
 */
package com.belrovia.android.adapter;

import android.view.View;

import com.belrovia.android.BaseActivity;
import com.belrovia.android.entity.MomentEntity;

final class CmdClickListener implements View.OnClickListener {
	final MomentsAdapter adapter;
	private final MomentEntity entity;

	CmdClickListener(MomentsAdapter paramBase, MomentEntity paramMomentEntity) {
		this.adapter = paramBase;
		this.entity = paramMomentEntity;
	}

	public final void onClick(View paramView) {
		if ((entity != null) && (entity.iCmd != null))
			BaseActivity.emMsgCmdHandler(adapter.context, entity.iCmd);
	}
}
