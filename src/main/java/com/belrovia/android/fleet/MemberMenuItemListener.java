/*
 * Acts on a member-menu tap for the member whose id is in selectedId, which starts at 0. One entry
 * toggles or enables track display. The other enables tracking, requests that member's track and
 * loads their friend count. After either, the menu is dismissed and the list is refreshed.
 */
package com.belrovia.android.fleet;

import com.belrovia.android.api.ApiClient;
import com.belrovia.android.dialog.ListItemClickListener;
import com.belrovia.android.util.GroupCache;
import com.belrovia.android.util.TrackManager;

/**
 * 成员菜单
 * 
 */
public final class MemberMenuItemListener implements ListItemClickListener {
    final TeamMemberActivity activity;
    long selectedId;

    protected MemberMenuItemListener(TeamMemberActivity memberActivity) {
        this.activity = memberActivity;
        this.selectedId = 0;
    }

    @Override
	public final void onItemSelected(int pos) {
        switch (pos) {
        case 0: // toggle track display for the selected member
            // If TrackManager's trip id already equals selectedId, the display flips on or off;
            // for any other id it is simply switched on.
            if (TrackManager.getInstance().getTripId() == selectedId) {
            	TrackManager.getInstance().setEnabled(!TrackManager.getInstance().isEnabled());
            } else {
            	TrackManager.getInstance().setEnabled(true);
            }
            activity.refreshTrackState();
            break;

        case 1:
        	TrackManager.getInstance().setEnabled(true);
        	TrackManager.getInstance().requestTrack(GroupCache.getInstance().getCurrentGroupId(), selectedId, true);
            ApiClient.getInstance().loadFriendCount(selectedId);
            break;
        }
        // Dismissal and the list refresh run for every position, including positions with no case.
        activity.menuDialog.dismiss();
		activity.adapter.notifyDataSetChanged();
    }
}
