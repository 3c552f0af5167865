package com.belrovia.android.api;

/**
 * message4 is separate from the base message returned by getRetMsg.
 */
public final class TripTextResult extends BaseResult
{
	public String message4;
}
