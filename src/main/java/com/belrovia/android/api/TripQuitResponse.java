package com.belrovia.android.api;

/**
 * tripId is set by the remove listener on success; the rest is BaseResult.
 */
public final class TripQuitResponse extends BaseResult {
    public int tripId;
}
