/*
 * Result with no fields beyond those inherited from BaseResult.
 */
package com.belrovia.android.api;

public final class TripCloseResponse extends BaseResult {
}
