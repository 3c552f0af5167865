/*
 * On a request error, calls dispatch on a fresh TripInfoHolder whose card is never set.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class CardInfoErrorListener implements Response.ErrorListener {
    final ApiClient owner;
    
    CardInfoErrorListener(ApiClient owner) {
    	this.owner = owner;
    }
    
    @Override
    public final void onErrorResponse(VolleyError error) {
    	TripInfoHolder tripInfo = new TripInfoHolder();
    	// CardInfoListener instead passes its holder to owner.dispatchResponse.
    	tripInfo.dispatch();
    }
}
