/*
 * Result carrying one TripEntity plus an action string that defaults to empty.
 */
package com.belrovia.android.api;

import com.belrovia.android.entity.TripEntity;

public final class TripInfoResponse extends BaseResult {

    public String action = "";
    public TripEntity trip;
}
