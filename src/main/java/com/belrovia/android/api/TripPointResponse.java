package com.belrovia.android.api;

import com.belrovia.android.entity.TripPointEntity;

/**
 * point stays null until assigned; message defaults to an empty string.
 */
public final class TripPointResponse extends BaseResult {

    public String message = "";
    public TripPointEntity point;
}
