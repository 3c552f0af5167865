/*
 * Receives the result of a blacklist fetch. On success it saves the returned list through
 * EMContactManager and then tells HXSDKHelper's blacklist sync listeners true; on error it tells
 * them false.
 */
package com.belrovia.android.activity.maintabs;

import com.easemob.EMValueCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMContactManager;

import java.util.List;

final class BlacklistSyncCallback
    implements EMValueCallBack
{

    BlacklistSyncCallback()
    {
    }

    public final void onError(int i, String s)
    {
        HXSDKHelper.getInstance().notifyBlackListSyncListener(false);
    }

    public final void onSuccess(Object obj)
    {
        // Saving comes before the notification, so listeners are told only after the list is
        // stored.
        EMContactManager.getInstance().saveBlackList((List)obj);
        HXSDKHelper.getInstance().notifyBlackListSyncListener(true);
    }
}
