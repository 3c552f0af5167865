package com.belrovia.android.api;

/**
 * card is null until a caller assigns it.
 */
public final class TripInfoHolder extends BaseResult
{
	public TripEntity2 card;
}
