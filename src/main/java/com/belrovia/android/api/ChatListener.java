/*
 * Parses a chat group's member list into a TripMemberList tagged "chat" and hands it to the owner
 * for dispatch.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.belrovia.android.util.TripCacheManager;

import org.json.JSONObject;

final class ChatListener implements Response.Listener {
    private final int chatGroupId;
    final ApiClient owner;
    
    ChatListener(ApiClient owner, int chatGroupId) {
    	this.owner = owner;
        this.chatGroupId = chatGroupId;
    }

    @Override
    public final void onResponse(Object object) {
        JSONObject json = (JSONObject)object;
        if (json == null)
            return;

        TripMemberList tList = new TripMemberList();
        JSONObject result = json.optJSONObject("result");
        tList.parseJson(json);
        if (result != null) {
            // Members are parsed with a per-group prefix, for example chatGroupId 5 gives
            // "CHATGROUP_5_"; without a result object the list is left as constructed.
            tList.list = TripCacheManager.getInstance().parseContactItems(result, "CHATGROUP_"+chatGroupId+"_");
        }
        tList.type = "chat";
        
        owner.dispatchResponse(tList);
    }
}
