/*
 * Handles a location-based trip response: stamps the raw JSON with the receive time and the
 * requested coordinates, parses it into a TripHolder, stores that in UserManager and dispatches
 * it.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.belrovia.android.util.UserManager;

import org.json.JSONObject;

final class LocationListener implements Response.Listener {
    private final String token;
    private final long lat;
    private final long lon;
    final ApiClient owner;
    
    LocationListener(ApiClient owner, long lon, long lat) {
    	this.owner = owner;
        this.lon = lon;
        this.lat = lat;
        token = null;
    }

    @Override
    public final void onResponse(Object object) {
        JSONObject json = (JSONObject)object;
        if (json == null)
            return;

        try {
        	// These fields are added before parseUserPage runs so it sees them; a failure while
        	// adding them is ignored and parsing continues.
        	json.putOpt("timestamp", System.currentTimeMillis());
        	json.putOpt("lon", lon);
        	json.putOpt("lat", lat);
        } catch (Exception e) {
        }

        TripHolder newTrips = new TripHolder(owner);
        newTrips.setMessage(token);
        ApiClient.parseUserPage(json, newTrips);

        UserManager.getInstance().setTripInfo(newTrips);
        owner.dispatchResponse(newTrips);
    }
}
