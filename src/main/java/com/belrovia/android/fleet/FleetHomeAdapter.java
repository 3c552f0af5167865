/*
 * getView reuses a recycled row or inflates fleet_row_home, then looks the group up in GroupCache
 * every time the row is drawn. It fills the name, member count and avatar, and sets the tags the
 * click handlers read. A group missing from the cache gets an emptied row.
 */
package com.belrovia.android.fleet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.TripMember;
import com.belrovia.android.util.GroupCache;

import java.util.List;

/**
 * Rows of "my fleets": the items are group ids (Long), each shown from GroupCache. The avatar
 * carries the chat group id for FleetHome.onClickAvatar, the more button the group id for
 * FleetHome.onClickGroupMore.
 */
public final class FleetHomeAdapter extends ArrayAdapter {
    private final LayoutInflater inflater;

    public FleetHomeAdapter(FleetHome home, List ids) {
        // The resource id passed here is not used for rows, because getView inflates
        // fleet_row_home itself and never calls super.getView.
        super(home, 1, ids);
        this.inflater = LayoutInflater.from(home);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fleet_row_home, parent, false);
        }
        // Each item must be a non-null Long. Any other type throws ClassCastException, and null
        // throws at longValue.
        Long groupId = (Long) getItem(position);
        TripMember group = GroupCache.getGroupById(groupId.longValue());
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView member = (TextView) convertView.findViewById(R.id.tv_member);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
        // Tagged before the null check, so the more button carries the group id even when the
        // group is not cached.
        convertView.findViewById(R.id.iv_group_more).setTag(groupId);
        if (group != null) {
            name.setText(group.getDisplayName());
            // A group with count 5 shows "组员数：5".
            member.setText("组员数：" + group.count);
            avatar.setTag(group.emGroupId);
            ApiClient.getInstance().showImage(group.avatar, avatar, R.drawable.group_icon, R.drawable.group_icon);
        } else {
            // A recycled row may still show another group, so every field is reset here. Clearing
            // the avatar tag keeps a click from getting a stale chat group id.
            name.setText("");
            member.setText("");
            avatar.setTag(null);
            avatar.setImageResource(R.drawable.group_icon);
        }
        return convertView;
    }
}
