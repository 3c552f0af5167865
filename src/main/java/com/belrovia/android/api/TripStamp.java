/*
 * Timestamped user flag; isEnabled is true only for state 1, and state starts at 0.
 */
package com.belrovia.android.api;

public final class TripStamp
{
	int  state;
	final ApiClient owner;

	public long timestamp;
	public long userId;
	
	public TripStamp(final ApiClient instance)
	{
		state = 0;
		owner = instance;
	}
	
	public final boolean isEnabled()
	{
		final int STATUS_OK_FLAG = 1;
		boolean result = false;
		if (STATUS_OK_FLAG == state)
		{
			result = true;
		}	// end if
		
		return result;
	}
}
