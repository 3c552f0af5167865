/*
 * Toggles one user in the invite selection on tap, keeping selectedUsers, the selectMode count and
 * the header's confirm button label in step. The row icon's visibility decides the direction, and
 * the user id from searchAdapter is compared as a string.
 */
package com.belrovia.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.belrovia.android.adapter.InviteUserHolder;

/**选择车队成员点击事件*/
final class MemberSelectItemClickListener implements AdapterView.OnItemClickListener {
    
    final TripToInviteActivity activity;
    
    MemberSelectItemClickListener(TripToInviteActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        InviteUserHolder holder = (InviteUserHolder) view.getTag();
        String userId = String.valueOf(activity.searchAdapter.getUserId(position));  
        if(holder.selectedIcon.getVisibility() == View.VISIBLE){
            holder.selectedIcon.setVisibility(View.GONE);
            if(activity.selectedUsers.contains(userId)){
                // Removes by index, which drops the first matching entry.
                activity.selectedUsers.remove(activity.selectedUsers.indexOf(userId));
                activity.selectMode --;
                // At zero the label drops the count: deselecting the last of 1 gives 确定, while
                // going from 3 to 2 gives 确定(2).
                if (activity.selectMode == 0) {
                    activity.headerBar().setRightButton(true, "确定");
                }else {
                    String title = "确定(" + activity.selectMode + ")";
                    activity.headerBar().setRightButton(true, title);
                }
            }  
        }else{
            holder.selectedIcon.setVisibility(View.VISIBLE);
            // The contains check keeps ids unique, so selectMode grows only for users not yet
            // listed.
            if(!activity.selectedUsers.contains(userId)){
                activity.selectedUsers.add(userId);
                activity.selectMode ++;
                String title = "确定(" + activity.selectMode + ")";
                activity.headerBar().setRightButton(true, title);
            }  
        }      
    }
}
