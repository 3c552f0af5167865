package com.belrovia.android.api;

/**
 * Adds no fields; only what BaseResult declares is carried.
 */
public final class TripQuitResponse extends BaseResult {
}
