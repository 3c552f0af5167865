package com.belrovia.android.api;

import java.util.List;

/**
 * lastPage defaults to false and cursor to empty until filled.
 */
public final class TripListResponse extends BaseResult {

    public List trips;
    public boolean lastPage = false;
    public String cursor = "";
}
