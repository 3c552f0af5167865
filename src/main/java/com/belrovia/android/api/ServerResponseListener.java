/*
 * Single-method callback through which a finished BaseResult reaches the code that consumes it.
 */
package com.belrovia.android.api;

public interface ServerResponseListener
{ public void onServerResponse(BaseResult result); }
