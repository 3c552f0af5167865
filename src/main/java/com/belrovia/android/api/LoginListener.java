/*
 * Handles the login response: builds an ApiConfig from it, and when a result object exists,
 * applies its settings, writes it to "loginuser.json" and refreshes the login profile, then
 * dispatches the config.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.belrovia.android.util.FileStore;
import com.belrovia.android.util.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginListener implements Response.Listener {
    final ApiClient owner;
    
    LoginListener(ApiClient owner) {
    	this.owner = owner;
    }

    @Override
    public final void onResponse(Object object) {
        JSONObject json = (JSONObject)object;
        if (json == null) {
            return;
        }

        ApiConfig config = new ApiConfig();
        config.parseJson(json);
        JSONObject result = json.optJSONObject("result");
        if (result != null) {
            try {
            	// The timestamp goes in before parseSettings and before the file write, so both
            	// see it; a JSONException here is ignored.
            	result.putOpt("timestamp", System.currentTimeMillis());
            } catch (JSONException e) {
            	
            }
            
        	owner.parseSettings(result, config);
            
        	// Serialized with the platform default charset.
        	byte[] bytes = result.toString().getBytes();
        	FileStore.saveFile(owner.getApplication(), "loginuser.json", bytes);
        	UserManager.getInstance().saveLoginProfile(null);
        }

        owner.dispatchResponse(config);
    }
}
