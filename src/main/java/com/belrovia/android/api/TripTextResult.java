package com.belrovia.android.api;

/**
 * momentId is separate from the base message returned by getRetMsg.
 */
public final class TripTextResult extends BaseResult
{
	public String momentId;
}
