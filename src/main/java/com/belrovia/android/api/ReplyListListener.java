/*
 * Parses a page of replies into a ReplyListResult with its paging token and end flag, then
 * dispatches it through the owner.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.belrovia.android.util.TripCacheManager;

import org.json.JSONObject;

final class ReplyListListener implements Response.Listener {
    private final int pageType;
    final ApiClient owner;
    
    ReplyListListener(ApiClient owner, int pageType) {
    	this.owner = owner;
        this.pageType = pageType;
    }

    @Override
    public final void onResponse(Object object) {
        JSONObject json = (JSONObject)object;
        if (json == null)
            return;

        ReplyListResult replyList = new ReplyListResult();
        JSONObject result = json.optJSONObject("result");
        replyList.parseJson(json);
        // pageType 0 marks the list as a refresh; any other value leaves refresh at its default.
        if (pageType == 0) {
            replyList.refresh = true;
        }
        if (result != null) {
            if (result != null) {
                // A missing token becomes an empty string and a missing "last" flag means more
                // pages may follow.
                replyList.setMessage(result.optString("token"));
                replyList.noMore = result.optBoolean("last", false);
                replyList.items = TripCacheManager.getInstance().parseReplyList(result, "REPLY");
            }
        }

        owner.dispatchResponse(replyList);
    }
}
