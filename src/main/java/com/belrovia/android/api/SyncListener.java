/*
 * Handles a user sync response: parseUserListResult fills a TripSyncHolder, each usable member in
 * its cache is stored in UserManager by user id, and the holder is then dispatched.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.belrovia.android.ExtraKeys;
import com.belrovia.android.util.UserManager;

import org.json.JSONObject;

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
        owner.parseUserListResult(json, sync);

        if (sync.cache != null) {
            if (sync.cache.items != null) {
                if (sync.cache.items.size() > 0) {
                    for (TripUser member : (java.util.List<TripUser>) sync.cache.items) {
                        if (member == null)
                            continue;

                        // Null members and members whose id is not positive are skipped and
                        // never cached.
                        if (ExtraKeys.isPositive(member.userId)) {
                            UserManager.putUser(member.userId, member);
                        }
                    }
                }
            }
        }

        // All caching finishes before the holder is dispatched; with no cache or an empty item
        // list the holder is dispatched unchanged.
        owner.dispatchResponse(sync);
    }
}
