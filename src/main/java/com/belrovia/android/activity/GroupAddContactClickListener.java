/*
 * Opens ContactAddActivity in group mode for the current group, passing the group's name and id; a
 * tap does nothing until groupInfo is loaded.
 */
package com.belrovia.android.activity;

import android.content.Intent;
import android.view.View;

import com.easemob.cdyy.activity.ContactAddActivity;

/**添加群成员按钮点击事件*/
final class GroupAddContactClickListener implements View.OnClickListener {
    
    final GroupHomeActivity activity;
    
    GroupAddContactClickListener(GroupHomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // groupInfo is null until loaded, and a tap before then is ignored.
        if(activity.groupInfo != null) {
            if(!activity.groupInfo.isFull()) {
                Intent intent = new Intent(activity, ContactAddActivity.class);
                intent.putExtra("isGroup", true);
                intent.putExtra("groupName", activity.groupInfo.name);
                // The id is concatenated onto an empty string, so the receiver must read it as a
                // String extra, not a number.
                intent.putExtra("groupId", "" + activity.groupInfo.id);
                activity.startActivity(intent);
            } else {
                // When the group is full no screen opens; the activity's controls are refreshed
                // instead.
                activity.updateControls();
            }
        }
    }
}
