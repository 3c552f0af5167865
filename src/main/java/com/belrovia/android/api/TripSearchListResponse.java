/*
 * Result carrying a list of search results, null until assigned.
 */
package com.belrovia.android.api;

import java.util.List;

public final class TripSearchListResponse extends BaseResult {

    public List results;
}
