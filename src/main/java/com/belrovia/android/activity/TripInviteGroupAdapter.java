/*
 * Group list adapter for the invite screen. When GroupCache knows a trip member for a group's id,
 * the row shows that member's display name, group marker and avatar. Otherwise it shows the plain
 * group name and the default icon. The checkbox shows whether the group id is in the activity's
 * selectedIds.
 */
package com.belrovia.android.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.TripMember;
import com.belrovia.android.util.GroupCache;
import com.easemob.chat.EMGroup;

import java.util.List;

final class TripInviteGroupAdapter extends ArrayAdapter {

    final TripInviteActivity activity;
    private LayoutInflater inflater;
    int layoutResId = 0;
    /**
     * The same list that is passed to the superclass. getView indexes it directly and casts each
     * entry to EMGroup.
     */
    List groups;

    public TripInviteGroupAdapter(TripInviteActivity activity, Context context,
        List groups) {
        super(context, R.layout.row_invite_group, groups);
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = R.layout.row_invite_group;
        this.groups = groups;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as it is, so every view set below is set again on each call,
        // including visibility and the avatar.
        if (view == null) {
            view = this.inflater.inflate(this.layoutResId, null);
        }
        String groupId = ((EMGroup) this.groups.get(position)).getGroupId();
        String groupName = ((EMGroup) this.groups.get(position)).getGroupName();
        TripMember tripMember = GroupCache.getGroupByEmId(groupId);
        if (tripMember != null) {
            String tripName = tripMember.getDisplayName();
            ((TextView) view.findViewById(R.id.name)).setText(tripName);
            // v_group is shown only for members whose isGroupType is true. It is hidden in both
            // other cases, so recycled rows don't keep it.
            if(tripMember.isGroupType()) {
                view.findViewById(R.id.v_group).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.v_group).setVisibility(View.GONE);
            }
            ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
            if ((avatar != null) && (tripMember != null)) {
                // group_icon is passed as both fallback images while the member's avatar URL is
                // shown.
                ApiClient.getInstance().showImage(tripMember.getAvatarUrl(),avatar, R.drawable.group_icon,  R.drawable.group_icon);
            }
        } else {
            ((TextView) view.findViewById(R.id.name)).setText(groupName);
            view.findViewById(R.id.v_group).setVisibility(View.GONE);
            ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
            if (avatar != null) {
                avatar.setImageResource(R.drawable.group_icon);
            }
        }

        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        // The box is unchecked by default and checked only when selectedIds contains this group
        // id, so an id absent from selectedIds leaves it clear.
        checkBox.setChecked(false);
        if (this.activity.selectedIds != null && this.activity.selectedIds.contains(groupId)) {
            checkBox.setButtonDrawable(R.drawable.checkbox_bg_selector);
            checkBox.setChecked(true);
        }

        return view;
    }
}
