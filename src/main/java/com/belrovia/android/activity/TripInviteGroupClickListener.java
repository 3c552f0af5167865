/*
 * Item click handler for the invite group list. It toggles a group's selection and keeps the
 * activity's selectedIds in step with the row checkbox.
 */
package com.belrovia.android.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.bolaa.ichehi.R;
import com.easemob.chat.EMGroup;

import java.util.List;

final class TripInviteGroupClickListener implements AdapterView.OnItemClickListener {

    final TripInviteActivity activity;
    private final List groups;

    TripInviteGroupClickListener(TripInviteActivity activity, List groups) {
        this.activity = activity;
        this.groups = groups;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        // Rows without a checkbox are ignored.
        if (checkBox != null) {
            EMGroup group = (EMGroup) this.groups.get(position);
            String groupId = group.getGroupId();
            // The box's state before the toggle decides the change: checked means the id is
            // removed, and unchecked means it is added. The contains checks keep selectedIds free
            // of duplicates.
            if (checkBox.isChecked()) {
                if (this.activity.selectedIds.contains(groupId)) {
                    this.activity.selectedIds.remove(groupId);
                }
            } else {
                if (!this.activity.selectedIds.contains(groupId)) {
                    this.activity.selectedIds.add(groupId);
                }
            }
            checkBox.toggle();
        }
    }
}
