/*
 * Fills a list of group ids with row views: each position's Long id is looked up in GroupCache,
 * and the group's name, member count, type name and avatar are written into a row_group view that
 * may be recycled.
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
 * Rows of nearby groups: the items are group ids (Long), each shown from GroupCache with the
 * row_group layout.
 */
public final class GroupListAdapter extends ArrayAdapter {
    private final LayoutInflater inflater;

    public GroupListAdapter(GroupsAround activity, List ids) {
        // Because getView is overridden, the layout resource handed to ArrayAdapter is not used to
        // draw these rows.
        super(activity, 1, ids);
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing row is inflated; a recycled row keeps its views, and every field is
        // overwritten below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_group, parent, false);
        }
        // Items must be Long ids, or this cast fails.
        TripMember group = GroupCache.getGroupById(((Long) getItem(position)).longValue());
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView member = (TextView) convertView.findViewById(R.id.tv_member);
        TextView display = (TextView) convertView.findViewById(R.id.tv_display);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
        if (group != null) {
            name.setText(group.getDisplayName());
            // The label is followed by the group's count, so a count of 12 shows as 组员数：12.
            member.setText("组员数：" + group.count);
            display.setText(group.getTypeName());
            ApiClient.getInstance().showImage(group.avatar, avatar, R.drawable.group_icon, R.drawable.group_icon);
        } else {
            name.setText("");
            member.setText("");
            display.setText("");
            avatar.setImageResource(R.drawable.group_icon);
        }
        return convertView;
    }
}
