/*
 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
 * created it. For message what 1 it casts the fragment's host to DiscoveryActivity and asks it to
 * reload its data; any other code is ignored.
 */
package com.belrovia.android.activity.maintabs;

import android.os.Handler;
import android.os.Message;

final class DiscoveryHandler2 extends Handler
{

    DiscoveryHandler2(JustDiscFragment justdiscfragment)
    {
        super();
        fragment = justdiscfragment;
    }

    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 1:
            ((DiscoveryActivity)fragment.getActivity()).reloadData();
            break;

        default:
            break;
        }
    }

    final JustDiscFragment fragment;
}
