package com.belrovia.android.activity.maintabs;

import android.content.DialogInterface;
import android.util.Log;

import com.belrovia.android.api.ApiClient;

final class TripDeleteConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    TripDeleteConfirmListener(TripLongClickDeleteListener triplongclickdeletelistener, int i)
    {
        listener = triplongclickdeletelistener;
        tripId = i;
    }

    /**
     * The button index i is not checked. Request errors are only logged and never shown to the
     * user.
     */
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        try
        {
            ApiClient.getInstance().cancelTripMember(tripId);
            return;
        }
        catch(Exception exception)
        {
            Log.e("\u79FB\u9664\u51FA\u9519", String.valueOf(exception.getMessage()), exception);
        }
    }

    final TripLongClickDeleteListener listener;
    private final int tripId;
}
