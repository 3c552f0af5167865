package com.belrovia.android.api;

/**
 * detail is null until a caller assigns it.
 */
public final class TripInfoHolder extends BaseResult
{
	public TripEntity2 detail;
}
