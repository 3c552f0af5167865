/*
 * Turns an image upload response into a TripNameResult for the uploaded name and dispatches it
 * through the owner.
 */
package com.belrovia.android.api;

import com.android.volley.Response;

import org.json.JSONObject;

final class ImageUploadListener implements Response.Listener {
    private final String name;
    final ApiClient owner;
    
    ImageUploadListener(ApiClient owner, String name) {
    	this.owner = owner;
        this.name = name;
    }

    @Override
    public final void onResponse(Object object) {
        JSONObject json = (JSONObject)object;

        TripNameResult nameResult = new TripNameResult(
        	name
        );
        nameResult.parseJson(json);
        if (nameResult.isSuccess()) {
	        JSONObject result = json.optJSONObject("result");
	        if (result != null) {
	        	// Read only on success with a result object; a missing image_id becomes 0 and a
	        	// missing image_url becomes an empty string.
	        	nameResult.imageId = result.optInt("image_id", 0);
	        	nameResult.imageUrl = result.optString("image_url");
	        }
        }
        
        owner.dispatchResponse(nameResult);
    }
}
