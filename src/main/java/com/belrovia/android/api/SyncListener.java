package com.belrovia.android.api;

import com.android.volley.Response;
import com.belrovia.android.IdValidator;
import com.belrovia.android.util.UserManager;

import org.json.JSONObject;

/**
 * Parses a sync reply and caches its members in UserManager before listeners see it.
 */
final class SyncListener implements Response.Listener {
    final ApiClient owner;
    
    SyncListener(ApiClient owner) {
    	this.owner = owner;
    }

    @Override
    public final void onResponse(Object object) {
        JSONObject json = (JSONObject)object;
        if (json == null)
            return;

        TripSyncHolder sync = new TripSyncHolder(owner);
        owner.parseTripSync(json, sync);

        if (sync.memberList != null) {
            if (sync.memberList.members != null) {
                if (sync.memberList.members.size() > 0) {
                    for (TripUser member : sync.memberList.members) {
                        if (member == null)
                            continue;

                        // Null members and members whose id fails IdValidator are skipped and
                        // never cached.
                        if (IdValidator.isValid(member.userId)) {
                            UserManager.putUser(member.userId, member);
                        }
                    }
                }
            }
        }

        // Dispatch comes after caching, so listeners can look up synced users.
        owner.dispatchResponse(sync);
    }
}
