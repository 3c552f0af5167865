/*
 * Turns a server list of contact user names into a map of User objects keyed by name and adds two
 * fixed entries for the new-friends and group-chat rows. It publishes the map to EM's contact list
 * and saves its values through UserDao. HXSDKHelper's contacts sync listeners are told true on
 * success and false on error.
 */
package com.belrovia.android.activity.maintabs;

import android.content.Context;

import com.bolaa.ichehi.R;
import com.easemob.EMValueCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.cdyy.EM;
import com.easemob.cdyy.db.UserDao;
import com.easemob.cdyy.domain.User;
import com.easemob.util.EMLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

final class ContactsSyncCallback
    implements EMValueCallBack
{

    ContactsSyncCallback()
    {
    }

    public final void onError(int i, String s)
    {
        HXSDKHelper.getInstance().notifyContactsSyncListener(false);
    }

    public final void onSuccess(Object obj)
    {
        // The success value is cast to a List, and each element is cast to String in the loop, so
        // a non-String element throws ClassCastException.
        List list = (List)obj;
        Context context = HXSDKHelper.getInstance().getAppContext();
        System.out.println((new StringBuilder("----------------")).append(list.toString()).toString());
        EMLog.d("roster", (new StringBuilder("contacts size: ")).append(list.size()).toString());
        HashMap hashmap = new HashMap();
        for (Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            String s = (String)iterator.next();
            User user = new User();
            user.setUsername(s);
            // setUserHeader receives each name and its User before the map insert.
            MainTabActivity.setUserHeader(s, user);
            // A repeated name overwrites the earlier entry, so the map holds one User per name.
            hashmap.put(s, user);
        }

        User user1 = new User();
        user1.setUsername("item_new_friends");
        user1.setNick(context.getString(R.string.Application_and_notify));
        // The fixed keys share the map with real user names, so a contact with the same name as
        // one of these keys is replaced by the fixed entry.
        hashmap.put("item_new_friends", user1);
        User user2 = new User();
        String s1 = context.getString(R.string.group_chat);
        user2.setUsername("item_groups");
        user2.setNick(s1);
        user2.setHeader("");
        hashmap.put("item_groups", user2);
        EM.getInstance().setContactList(hashmap);
        (new UserDao(context)).saveContactList(new ArrayList(hashmap.values()));
        HXSDKHelper.getInstance().notifyContactsSyncListener(true);
        // Event delivery is requested here only when groups have already been synced with the
        // server.
        if (HXSDKHelper.getInstance().isGroupsSyncedWithServer())
            HXSDKHelper.getInstance().notifyForRecevingEvents();
    }
}
