/*
 * Parses a friend list response into a TripListResult of users, keyed by the caller's tag, and
 * dispatches it through the owner.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.belrovia.android.util.TripCacheManager;

import org.json.JSONObject;

final class FriendListListener implements Response.Listener {
    private final int tag;
    final ApiClient owner;

    FriendListListener(ApiClient owner, int tag) {
    	this.owner = owner;
        this.tag = tag;
    }

    @Override
    public final void onResponse(Object object) {
        JSONObject json = (JSONObject)object;
        if (json == null)
            return;

        TripListResult itemList = new TripListResult();
        JSONObject result = json.optJSONObject("result");
        itemList.parseJson(json);
        if (result != null) {
            // The prefix embeds the tag, for example tag 2 gives "FREIENDLIST_2_".
            itemList.items = TripCacheManager.getInstance().parseUserUsernameList(result, "FREIENDLIST_"+tag+"_");
        } else {
        	// Without a result object the items are set to null explicitly, so receivers must
        	// check for null.
        	itemList.items = null;
        }
        
        owner.dispatchResponse(itemList);
    }
}
