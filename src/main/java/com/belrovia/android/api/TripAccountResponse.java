/*
 * Result carrying one TripUser account beside the inherited BaseResult fields.
 */
package com.belrovia.android.api;

public final class TripAccountResponse extends BaseResult {

    public TripUser account;
}
