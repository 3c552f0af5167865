/*
 * Handles a posted reply: parses it into a ReplyResult, triggers reloads of the moment list, the
 * moment's detail and its first reply page, then dispatches the reply.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.belrovia.android.util.TripCacheManager;

import org.json.JSONObject;

final class ReplyListener implements Response.Listener {
    private final String tag;
    final ApiClient owner;
    
    ReplyListener(ApiClient owner, String moment_id) {
    	this.owner = owner;
        tag = moment_id;
    }

    @Override
    public final void onResponse(Object object) {
        JSONObject json = (JSONObject)object;
        if (json == null)
            return;

        ReplyResult reply = new ReplyResult();
        JSONObject result = json.optJSONObject("result");
        reply.parseJson(json);
        if (result != null) {
            reply.reply = TripCacheManager.getInstance().parseReply(result);
            // The moment list reload, page 0 with empty arguments, runs only when the response had
            // a result object.
            owner.loadMomentList(0, "", "");
        }
        owner.loadMomentDetail(tag);
        owner.loadReplyList(tag, 0);
        
        owner.dispatchResponse(reply);
    }
}
