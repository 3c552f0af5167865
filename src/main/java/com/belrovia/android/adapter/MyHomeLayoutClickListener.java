/*
 * Runs a home section's command on click through BaseActivity.emMsgCmdHandler. The command is read
 * from the entity at click time, and nothing happens when it is null.
 */
package com.belrovia.android.adapter;

import android.view.View;

import com.belrovia.android.BaseActivity;
import com.belrovia.android.entity.UserHomeLayoutEntity;

final class MyHomeLayoutClickListener implements View.OnClickListener {
    final MyHomeAdapter owner;
    private final UserHomeLayoutEntity entity;
    
    MyHomeLayoutClickListener(MyHomeAdapter owner, UserHomeLayoutEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }
    
    public final void onClick(View view) {
    	if (null != entity.getiCmd()) {
			BaseActivity.emMsgCmdHandler(owner.context, entity.getiCmd());
		}
    }
}
