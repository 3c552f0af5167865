/*
 * Adapter for the session card list. For each row it reuses or inflates a card layout and binds
 * the TripEntity2 at that position with CardBinder, once for the card body and once for the sender
 * information, both against the current user id.
 */
package com.belrovia.android.activity.maintabs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.BaseListAdapter;
import com.belrovia.android.activity.FriendSpaceActivity;
import com.belrovia.android.api.TripEntity2;
import com.belrovia.android.util.CardBinder;
import com.belrovia.android.view.SecretTextHelper;

import java.util.List;

final class SessionListAdapter extends BaseListAdapter
{

    public SessionListAdapter(SessionListFragment sessionlistfragment, BaseApplication baseapplication, Context context, List list)
    {
        super(baseapplication, context, list);
        fragment = sessionlistfragment;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        if (view == null)
        {
            // The content adjustment runs only on newly inflated views; a recycled view already
            // went through it when it was created.
            view = inflater.inflate(R.layout.secret_card_ex, viewgroup, false);
            SecretTextHelper.adjustSecretContent(view.findViewById(R.id.header_secret_card));
        }
        TripEntity2 tripentity = (TripEntity2)items.get(i);
        if (!(context instanceof SessionListActivity) && (context instanceof FriendSpaceActivity))
            ((FriendSpaceActivity)fragment.getActivity()).getUserId();
        getApp();
        // getApp's return value is not used; the user id comes from the static
        // BaseApplication.getCurrentUserId.
        CardBinder.bindCard(view, tripentity, BaseApplication.getCurrentUserId(), true);
        getApp();
        CardBinder.bindSenderInfo(view, tripentity, BaseApplication.getCurrentUserId(), true);
        return view;
    }

    final SessionListFragment fragment;
}
