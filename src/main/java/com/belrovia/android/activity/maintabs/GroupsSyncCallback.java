package com.belrovia.android.activity.maintabs;

import com.easemob.EMValueCallBack;
import com.easemob.applib.controller.HXSDKHelper;

/**
 * Callback of MainTabActivity.fetchGroupsFromServer: like the contact and blacklist callbacks,
 * it starts receiving events once groups and contacts are both synced.
 */
final class GroupsSyncCallback
    implements EMValueCallBack
{

    GroupsSyncCallback()
    {
    }

    public final void onError(int i, String s)
    {
    }

    public final void onSuccess(Object obj)
    {
        if (HXSDKHelper.getInstance().isContactsSyncedWithServer())
            HXSDKHelper.getInstance().notifyForRecevingEvents();
    }
}
