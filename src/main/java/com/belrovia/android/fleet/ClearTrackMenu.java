/*
 * Builds and shows a list dialog with two choices for clearing the server track, and sends item
 * taps to one ClearTrackMenuItemListener created on the first show. Each show builds a fresh
 * ListDialog and stores it in the dialog field, where the listener later reaches it to dismiss it.
 */
package com.belrovia.android.fleet;

import android.content.Context;
import android.view.View;

import com.belrovia.android.adapter.DialogListAdapter;
import com.belrovia.android.dialog.ListDialog;

import java.util.ArrayList;

/**
 * 清除轨迹对话框
 * 
 */
public final class ClearTrackMenu {
    ListDialog dialog;
    private ArrayList items;
    private ClearTrackMenuItemListener clearMenu;

    public ClearTrackMenu() {
        this.dialog = null;
        this.items = new ArrayList();
    }

    public final void show(Context context) {
        if (dialog != null) dialog = null;
        if (clearMenu == null) clearMenu = new ClearTrackMenuItemListener(this, context);
        dialog = new ListDialog(context);
        dialog.setTitle("清除服务器轨迹");
        dialog.setButtonVisibility(View.GONE);
        // items
        items.clear();
        // The listener receives only the tapped position, so the order of these adds decides what
        // each choice means.
        items.add("仅保留过去24小时");
        items.add("清除过去24小时");
        dialog.setAdapter(new DialogListAdapter(context, items));
        dialog.setItemClickListener(clearMenu);
        dialog.show();
    }
}
