/*
 * Adds no members to BaseResult, so only the type distinguishes it.
 */
package com.belrovia.android.api;

public final class TripDeleteResponse extends BaseResult {
}
