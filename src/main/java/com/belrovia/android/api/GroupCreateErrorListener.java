/*
 * On a failed group-create request, logs the error under the "_GroupCreate" tag and dispatches a
 * TripJoinResult for the requested name with no JSON, through the owner rather than the result's
 * own dispatch().
 */
package com.belrovia.android.api;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class GroupCreateErrorListener implements Response.ErrorListener {
    private final String name;
    final ApiClient owner;
    
    GroupCreateErrorListener(ApiClient owner, String name) {
    	this.owner = owner;
        this.name = name;
    }
    
    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.d("_GroupCreate", "Error : "+ error.toString());
    	TripJoinResult newResult = new TripJoinResult(
    		owner,
    		name,
    		null
    	);
    	owner.dispatchResponse(newResult);
    }
}
