package com.belrovia.android.api;

public final class TripSchedule
{
	public String title;
	public String desc;
	int    status;
	public int    sort;

	public int    minLevel;
	public int    maxLevel;

	final ApiClient owner;

	public TripSchedule(final ApiClient instance)
	{
		owner = instance; 
		// status starts at 1; the other fields start at zero or null.
		status = 1;
	}
}
