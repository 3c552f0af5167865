/*
 * List adapter rendering TripEntity2 items as secret cards, using BaseListAdapter's item list,
 * context and inflater.
 */
package com.belrovia.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.BaseListAdapter;
import com.belrovia.android.activity.FriendSpaceActivity;
import com.belrovia.android.activity.maintabs.SessionListActivity;
import com.belrovia.android.api.TripEntity2;
import com.belrovia.android.util.CardBinder;
import com.belrovia.android.view.SecretTextHelper;

import java.util.List;

public final class SecretCardAdapter extends BaseListAdapter {

    public SecretCardAdapter(BaseApplication app, Context context, List items) {
        super(app, context, items);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A freshly inflated card is adjusted by SecretTextHelper once; recycled cards already
        // carry that adjustment.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.secret_card, parent, false);
            SecretTextHelper.adjustSecretContent(convertView);
        }

        TripEntity2 data = (TripEntity2) items.get(position);

        if ((context instanceof SessionListActivity)) {

        } else if (context instanceof FriendSpaceActivity) {
            ((FriendSpaceActivity) context).getUserId();
        }

        getApp();
        // Each row, new or recycled, is bound here with its item, the current user's id and a true
        // flag.
        CardBinder.bindCard(convertView, data, BaseApplication.getCurrentUserId(), true);

        return convertView;
    }
}
