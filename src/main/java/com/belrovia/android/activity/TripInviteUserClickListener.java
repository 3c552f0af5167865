/*
 * Item click handler for the invite contact list. It toggles a user's selection by username and
 * keeps selectedIds in line with the row checkbox.
 */
package com.belrovia.android.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.bolaa.ichehi.R;
import com.easemob.cdyy.domain.User;

import java.util.List;

final class TripInviteUserClickListener implements AdapterView.OnItemClickListener {

    final TripInviteActivity activity;
    private final List users;

    TripInviteUserClickListener(TripInviteActivity activity, List users) {
        this.activity = activity;
        this.users = users;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        if (checkBox != null) {
            // position indexes the users list given at construction, so that list must be in the
            // adapter's order.
            User user = (User) this.users.get(position);
            String username = user.getUsername();
            // A checked box means the user is being deselected, so the username is removed. An
            // unchecked box means the username is added, once only, since contains blocks
            // duplicates.
            if (checkBox.isChecked()) {
                if (this.activity.selectedIds.contains(username)) {
                    this.activity.selectedIds.remove(username);
                }
            } else {
                if (!this.activity.selectedIds.contains(username)) {
                    this.activity.selectedIds.add(username);
                }
            }
            checkBox.toggle();
        }
    }
}
