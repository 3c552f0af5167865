/*
 * On click, passes a home item's ParamBundle command, with the owning MyHomeAdapter's context, to
 * BaseActivity.emMsgCmdHandler.
 */
package com.belrovia.android.adapter;

import android.view.View;

import com.belrovia.android.BaseActivity;
import com.belrovia.android.ParamBundle;

final class MyHomeItemClickListener implements View.OnClickListener {
    final MyHomeAdapter owner;
    private final ParamBundle cmd;
    
    MyHomeItemClickListener(MyHomeAdapter owner, ParamBundle cmd) {
        this.owner = owner;
        this.cmd = cmd;
    }
    
    public final void onClick(View view) {
    	BaseActivity.emMsgCmdHandler(owner.context, cmd);
    }
}
