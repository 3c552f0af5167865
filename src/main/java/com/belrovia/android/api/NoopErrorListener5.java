/*
 * Swallows request failures: onErrorResponse has an empty body, so no error result reaches any
 * handler.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class NoopErrorListener5 implements Response.ErrorListener {
	final ApiClient owner;

	NoopErrorListener5(ApiClient apiclient) {
      owner = apiclient;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
  }

}
