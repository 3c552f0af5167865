/*
 * List adapter rendering groups for a selection screen, each row showing an avatar, a name and a
 * selected mark. Rows are recycled through a GroupItemHolder stored as the view's tag. Names and
 * ids come from EMGroup items, avatars from GroupCache entries, and the mark from the id's
 * presence in the selected-ids list. Both lists are used as given, so callers must pass non-null
 * lists.
 */
package com.belrovia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.TripMember;
import com.belrovia.android.util.GroupCache;
import com.easemob.chat.EMGroup;

import java.util.List;

/**
 * 选择群组列表Adapter
 */
public final class GroupSelectAdapter extends BaseAdapter {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 群组列表
     */
    private List groups;

    private LayoutInflater inflater;

    /**
     * 已经选中的群组id列表
     */
    private List selectedIds = null;

    public GroupSelectAdapter(Context aContext, List aGroupList, List selectedGroups) {
        context = aContext;
        groups = aGroupList;

        selectedIds = selectedGroups;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public final int getCount() {
        return groups.size();
    }

    @Override
    public final Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        View itemView = view;
        GroupItemHolder holder = null;

        // A new row is inflated and its holder built and tagged once; recycled rows skip this
        // step.
        if (itemView == null) {
            holder = new GroupItemHolder();
            itemView = this.inflater.inflate(R.layout.listitem_invite_groups, null);

            holder.avatarView = (ImageView) itemView.findViewById(R.id.iv_Avatar);
            holder.selectedView = (ImageView) itemView.findViewById(R.id.iv_Selected);
            holder.nameView = (TextView) itemView.findViewById(R.id.tv_GroupName);

            itemView.setTag(holder);
        }

        // Reading the tag back yields the holder for both new and recycled rows.
        if (itemView != null) {
            holder = (GroupItemHolder) itemView.getTag();
        }

        // Items must be EMGroup instances; the id is both the cache key and the value matched
        // against selectedIds with equals.
        String groupId = ((EMGroup) this.groups.get(position)).getGroupId();
        String groupName = ((EMGroup) this.groups.get(position)).getGroupName();
        TripMember tripGroup = GroupCache.getGroupByEmId(groupId);

        // Groups with no cache entry get no image request; group_icon is passed for both fallback
        // image slots.
        if (holder.avatarView != null && null != tripGroup) {
            ApiClient.getInstance()
                    .showImage(tripGroup.getAvatarUrl(), holder.avatarView, R.drawable.group_icon, R.drawable.group_icon);
        }

        holder.nameView.setText(groupName);

        // 已经选中的群组，设置为可见，其他设置为不可见
        if (selectedIds.contains(groupId)) {
            holder.selectedView.setVisibility(View.VISIBLE);
        } else {
            holder.selectedView.setVisibility(View.GONE);
        }

        return itemView;
    }
}
