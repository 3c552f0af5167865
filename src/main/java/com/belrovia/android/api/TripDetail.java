package com.belrovia.android.api;

public final class TripDetail extends BaseResult
{
	public long startTime;
	public long endTime;
	public int  seatCount;
	public int  status;
	
	public TripChatGroup data;
	final ApiClient owner;

	public TripDetail(final ApiClient instance, String description, long start_time, long end_time, int seat_count, int trip_status)
	{
		super();
		owner = instance;

		setMessage(description);
		
		startTime = start_time;
		endTime = end_time;
		seatCount = seat_count;
		status = trip_status;
		
		// data starts non-null but is public; getRouteName throws if it is later set to null.
		data = new TripChatGroup(instance);
	}
	
	public final String getRouteName()
	{
		return (data.name);
	}
}
