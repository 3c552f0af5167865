/*
 * Builds fleet member rows from TripLocation items: getView reuses or inflates row_user, finds or
 * makes a UserViewHolder, looks the member up in UserManager, and fills avatar, name, signature,
 * time and speed through UserListAdapter's helpers.
 */
package com.belrovia.android.fleet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bolaa.ichehi.R;
import com.belrovia.android.api.TripLocation;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.UserManager;

import java.util.List;

/**
 * Rows of a fleet's members: one TripLocation each, shown with the row_user layout. The status
 * icon carries the member's user id for the screen's onClickTrackMenu.
 */
public final class UserListAdapter2 extends ArrayAdapter {
    private final LayoutInflater inflater;

    public UserListAdapter2(Context activity, List items) {
        super(activity, 1, items);
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_user, parent, false);
        }
        UserViewHolder vh = (UserViewHolder) convertView.getTag();
        // A row with no holder tag gets a new holder bound to its views.
        if (vh == null) {
            vh = new UserViewHolder();
            vh.bindViews(convertView);
        }
        TripLocation loc = (TripLocation) getItem(position);
        TripUser u = UserManager.getUser(loc.userId);
        AppUtils.loadAvatar(vh.avatar, loc.userId);
        // When UserManager does not know the member, the numeric id stands in for the name, so
        // user 1024 shows as "1024".
        vh.line1.setText(u != null ? UserListAdapter.getName(u) : "" + loc.userId);
        // u may be null here and is passed to getSignature unchanged.
        vh.line3.setText(UserListAdapter.getSignature(u));
        vh.tips1.setText(loc.time);
        vh.tips2.setText(UserListAdapter.formatSpeed(loc.speed));
        // The click handler reads the member's id from this tag, and the icon is made visible on
        // every row.
        vh.statusIcon.setTag(Long.valueOf(loc.userId));
        AppUtils.setVisibleOrGone(vh.statusIcon, true);
        return convertView;
    }
}
