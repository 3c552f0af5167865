/*
 * Builds the list dialog shown for a map marker and sends taps to one MarkerMenuItemListener
 * created on the first show. The entries depend on the trackMode flag and on the track's point
 * count. The listener reads trackMode and activity back from this object, so show sets trackMode
 * before the dialog appears.
 */
package com.belrovia.android.fleet;

import android.content.Context;
import android.view.View;

import com.belrovia.android.adapter.DialogListAdapter;
import com.belrovia.android.dialog.ListDialog;
import com.belrovia.android.popupwindow.ConfirmDialog;
import com.belrovia.android.util.TrackManager;

import java.util.ArrayList;

/**
 * 地图标注菜单
 */
public final class MarkerMenu {
    final TeamBaseActivity activity;
    private ConfirmDialog popup;
    private ListDialog dialog;
    private ArrayList items;
    boolean trackMode;
    private MarkerMenuItemListener menu;

    public MarkerMenu(TeamBaseActivity activity) {
        this.activity = activity;
        this.dialog = null;
        this.items = new ArrayList();
        this.trackMode = true;
        this.popup = null;
    }

    public final void show(Context context, boolean trackMode) {
        this.trackMode = trackMode;
        if (dialog != null) dialog = null;
        if (menu == null) menu = new MarkerMenuItemListener(this, context);
        dialog = new ListDialog(context);
        dialog.setTitle("提示");
        dialog.setButtonVisibility(View.GONE);
        // items
        items.clear();
        items.add("导航到此");
        if (this.trackMode) {
            items.add("刷新数据");
            // Playback is offered only with three or more points; with two or fewer the list stops
            // at the refresh entry.
            if (2 < TrackManager.getInstance().getPointCount()) items.add("轨迹回放");
        }
        dialog.setAdapter(new DialogListAdapter(context, items));
        dialog.setItemClickListener(menu);
        dialog.show();
    }
}
