package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class MyTripListErrorListener implements Response.ErrorListener {
	
  final ApiClient owner;
	

	MyTripListErrorListener(ApiClient apiclient) {
      owner = apiclient;
	}

	/**
	 * Like the other error listeners here, this one dispatches the error result so handlers see the
	 * failure.
	 */
	@Override
	public final void onErrorResponse(VolleyError error) {
		TripListResponse result = new TripListResponse();
		result.markError();
		owner.dispatchResponse(result);
	}
}
