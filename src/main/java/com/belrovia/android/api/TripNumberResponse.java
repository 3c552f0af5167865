/*
 * Result carrying one number string, empty until the success listener fills it.
 */
package com.belrovia.android.api;

public final class TripNumberResponse extends BaseResult {
    public String number = "";
}
