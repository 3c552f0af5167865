package com.belrovia.android.fleet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belrovia.android.BaseApplication;
import com.belrovia.android.api.TripStamp;
import com.belrovia.android.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a group's members (TripStamp items), shown as UserListAdapter rows of their user ids.
 * The group's owner gets the keep-out icon on the other members' rows, tagged with the user id
 * for GroupMembersActivity.onClickKeepOut.
 */
public final class GroupMembersAdapter extends UserListAdapter {
    final GroupMembersActivity activity;
    private final List ids;

    public GroupMembersAdapter(GroupMembersActivity activity, Context context, List members) {
        this(activity, context, idsOf(members));
    }

    private GroupMembersAdapter(GroupMembersActivity activity, Context context, ArrayList ids) {
        super(context, ids);
        this.activity = activity;
        this.ids = ids;
    }

    private static ArrayList idsOf(List members) {
        ArrayList ids = new ArrayList();
        for (int i = 0; i < members.size(); i++) {
            ids.add(Long.valueOf(((TripStamp) members.get(i)).userId));
        }
        return ids;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        UserViewHolder vh = (UserViewHolder) v.getTag();
        Long userId = (Long) ids.get(position);
        boolean owner = activity.group != null && activity.group.isOwner();
        vh.keepoutIcon.setTag(userId);
        AppUtils.setVisibleOrGone(vh.keepoutIcon, owner && !BaseApplication.isCurrentUser(userId.longValue()));
        return v;
    }
}
