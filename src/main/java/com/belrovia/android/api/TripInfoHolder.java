package com.belrovia.android.api;

/**
 * card and config are null until a caller assigns it.
 */
public final class TripInfoHolder extends BaseResult
{
	public TripEntity2 card;
	public ApiConfig config;
}
