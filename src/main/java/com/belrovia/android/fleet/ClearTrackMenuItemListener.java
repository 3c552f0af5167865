/*
 * Handles a tap in the clear-track list: it maps the position to a range string, opens a
 * confirmation dialog that carries that range, then dismisses the menu dialog.
 */
package com.belrovia.android.fleet;

import android.content.Context;

import com.belrovia.android.dialog.ListItemClickListener;
import com.belrovia.android.popupwindow.ConfirmDialog;

/**
 * 
 * @category handler for each choice of ClearTrackMenu
 * 
 *
 */
public final class ClearTrackMenuItemListener implements ListItemClickListener {
    private Context context;
    final ClearTrackMenu owner;

    public ClearTrackMenuItemListener(ClearTrackMenu clearTrackMenu, Context context) {
        this.owner = clearTrackMenu;
        this.context = context;
    }

    @Override
    public final void onItemSelected(int pos) {
    	String range = null;
        // Position 1 gives "-1d" and position 3 gives "1d"; any other position leaves range null.
        switch (pos) {
        case 1:
        	range = "-1d";
        	break;
        case 3:
        	range = "1d";
            break;
        }
        new ConfirmDialog(context, "确认", "确认删除？", "是", "否 ", new ClearTrackConfirmListener(this, range)).show();
        owner.dialog.dismiss();
    }
}
