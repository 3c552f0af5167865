/*
 * Toggles a group in the invite selection on tap. The row's selectedView visibility decides the
 * direction, and selectedGroups holds the chosen EMGroup ids. selectMode moves by the group's
 * member count, so it tallies members rather than groups.
 */
package com.belrovia.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.belrovia.android.adapter.GroupItemHolder;
import com.easemob.chat.EMGroup;

/**选择群邀请车队点击事件*/
final class GroupSelectItemClickListener implements AdapterView.OnItemClickListener {
    
    final TripToInviteActivity activity;
    
    GroupSelectItemClickListener(TripToInviteActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        GroupItemHolder holder = (GroupItemHolder) view.getTag();  
        String groupId = ((EMGroup) activity.groups.get(position)).getGroupId();  
        // A visible marker means the group was selected, so this tap deselects it.
        if(holder.selectedView.getVisibility() == View.VISIBLE){
            holder.selectedView.setVisibility(View.GONE);
            // The contains checks keep selectedGroups free of duplicates and stop selectMode from
            // changing twice for the same group.
            if(activity.selectedGroups.contains(groupId)){
                activity.selectedGroups.remove(activity.selectedGroups.indexOf(groupId));
                activity.selectMode -= ((EMGroup) activity.groups.get(position)).getMembers().size();
            }    
        } else {
            holder.selectedView.setVisibility(View.VISIBLE);
            if(!activity.selectedGroups.contains(groupId)){
                activity. selectedGroups.add(groupId);
                // Example: selecting a group of 5 members raises selectMode from 2 to 7, and
                // deselecting it brings it back to 2.
                activity.selectMode += ((EMGroup) activity.groups.get(position)).getMembers().size();
            }
        }  
    }
}
