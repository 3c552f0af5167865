/*
 * On a long press of a trip row, asks for confirmation before removing a trip the current user
 * does not own. The dialog's TripDeleteConfirmListener carries the trip id to the cancel request.
 */
package com.belrovia.android.activity.maintabs;

import android.view.View;
import android.widget.AdapterView;

import com.belrovia.android.BaseApplication;
import com.belrovia.android.entity.TripEntity;
import com.belrovia.android.popupwindow.ConfirmDialog;

final class TripLongClickDeleteListener
    implements android.widget.AdapterView.OnItemLongClickListener
{

    TripLongClickDeleteListener(TriptListActivity triptlistactivity)
    {
        activity = triptlistactivity;
    }

    public final boolean onItemLongClick(AdapterView adapterview, View view, int position, long id)
    {
        TripEntity tripentity = (TripEntity)activity.listView.getItemAtPosition(position);
        if (tripentity == null)
        {
            // Every path returns true and so consumes the long press, which means no regular item
            // click follows, even for a null item or a trip the current user owns.
            return true;
        }
        int tripId = tripentity.id;
        BaseApplication.getInstance();
        // Trips owned by the current user get no dialog at all.
        if (!BaseApplication.isCurrentUser(tripentity.userId))
        {
            String s = String.format("\u662F\u5426\u5C06\u8BE5\u884C\u7A0B\u4ECE\u5217\u8868\u4E2D\u79FB\u9664\uFF1F");
            (new ConfirmDialog(activity, "\u786E\u8BA4", s, "\u662F", "\u5426 ", new TripDeleteConfirmListener(this, tripId))).show();
        }
        return true;
    }

    final TriptListActivity activity;
}
