/*
 * Result carrying a single integer count, zero until set.
 */
package com.belrovia.android.api;

public final class TripCountResponse extends BaseResult {

    public int count = 0;
}
