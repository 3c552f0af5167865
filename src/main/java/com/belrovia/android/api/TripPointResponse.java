package com.belrovia.android.api;

import com.belrovia.android.entity.TripPointEntity;

/**
 * point stays null until assigned; action defaults to an empty string.
 */
public final class TripPointResponse extends BaseResult {

    public String action = "";
    public TripPointEntity point;
}
