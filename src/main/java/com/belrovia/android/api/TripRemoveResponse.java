/*
 * Adds nothing to BaseResult, so only the type tells this result apart.
 */
package com.belrovia.android.api;

public final class TripRemoveResponse extends BaseResult {
}
