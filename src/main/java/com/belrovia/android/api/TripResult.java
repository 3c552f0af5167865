/*
 * Base result carrying one TripEntity, which stays null until a caller assigns it.
 */
package com.belrovia.android.api;

import com.belrovia.android.entity.TripEntity;

public final class TripResult extends BaseResult
{
	public TripEntity trip;
}
