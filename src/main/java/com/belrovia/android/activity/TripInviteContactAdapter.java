/*
 * Contact list adapter for the invite screen. It reuses the parent's contact row rendering with
 * the invite row layout. It then ticks the box of each user whose username is in the activity's
 * selectedIds.
 */
package com.belrovia.android.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.bolaa.ichehi.R;
import com.easemob.cdyy.adapter.ContactAdapter;

import java.util.List;

final class TripInviteContactAdapter extends ContactAdapter {

    final TripInviteActivity activity;

    public TripInviteContactAdapter(TripInviteActivity activity, Context context, List users)
    {
        super(context, R.layout.row_invite, users);
        this.activity = activity;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View view = super.getView(position, convertView, parent);
        Object tag = view.getTag();
        // Rows built by the parent carry a ViewHolder tag, and each row's header view is passed to
        // showCtrl with false.
        if (tag != null) {
            ViewHolder holder = (ViewHolder) tag;
            if (holder != null) {
                TripInviteActivity.showCtrl(holder.tvHeader, false);
            }
        }
        String username = this.getItem(position).getUsername();
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        // The box is reset first because rows are recycled. Without the reset, a reused row could
        // keep a previous user's tick.
        checkBox.setChecked(false);
        if (this.activity.selectedIds != null) {
            if (this.activity.selectedIds.contains(username)) {
                checkBox.setButtonDrawable(R.drawable.checkbox_bg_selector);
                checkBox.setChecked(true);
            }
        }

        return view;
    }
}
