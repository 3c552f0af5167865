/*
 * Result carrying a list of points, null until assigned.
 */
package com.belrovia.android.api;

import java.util.List;

public final class TripPointListResponse extends BaseResult {

    public List points;
}
