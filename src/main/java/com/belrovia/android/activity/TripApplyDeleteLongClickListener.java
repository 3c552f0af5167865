/*
 * Long-click handler on the application list. It shows a dialog whose 删除 button evicts the pressed
 * member's application through TripApplyDeleteConfirmListener.
 */
package com.belrovia.android.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.belrovia.android.entity.TripMemberEntity;

final class TripApplyDeleteLongClickListener implements AdapterView.OnItemLongClickListener {

    final TripApplyListActivity activity;

    TripApplyDeleteLongClickListener(TripApplyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position,
        long id) {
        TripMemberEntity entity = (TripMemberEntity) this.activity.adapter.getItem(position);
        new AlertDialog.Builder(this.activity).setNegativeButton("删除",
            new TripApplyDeleteConfirmListener(this, entity)).create().show();
        // Returning true consumes the long press, so no normal item click fires after it.
        return true;
    }
}
