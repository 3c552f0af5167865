/*
 * UserListAdapter variant for UsersActivity. After the base binding, it makes the invite icon
 * visible on every row whose holder is found, even for unknown users, where the base adapter had
 * hidden it.
 */
package com.belrovia.android.fleet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belrovia.android.util.AppUtils;

import java.util.List;

public final class UsersAdapter extends UserListAdapter {
    final UsersActivity activity;

    public UsersAdapter(UsersActivity a, Context context, List items) {
        super(context, items);
        this.activity = a;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        if (v != null) {
            UserViewHolder vh = (UserViewHolder) v.getTag();
            if (vh != null) {
                AppUtils.setVisibleOrGone(vh.inviteIcon, true);
            }
        }
        return v;
    }
}
