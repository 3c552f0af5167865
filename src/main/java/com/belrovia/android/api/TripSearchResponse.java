/*
 * Result carrying one TripSearchEntity plus an integer total.
 */
package com.belrovia.android.api;

import com.belrovia.android.entity.TripSearchEntity;

public final class TripSearchResponse extends BaseResult {

    public int total;
    public TripSearchEntity search;
}
