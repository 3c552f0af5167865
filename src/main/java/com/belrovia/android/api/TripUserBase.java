/*
 * Base user record with ids, status, times and values; the constructor zeroes the ids and times,
 * sets displayId and status to the string "0", and leaves value1 and value2 null.
 */
package com.belrovia.android.api;

public class TripUserBase
{
	public long userId;
	public long groupId;
	public String displayId;
	
	public String status;
	public long createdTime;
	public long updatedTime;
	public long value;
	public String value1;
	public String value2;
	public long valueUser;
	public long rank;
	
	final ApiClient owner;
	
	public TripUserBase(final ApiClient instance)
	{
		owner = instance;
		
		userId = 0L;
		groupId = 0L;
		displayId = "0";
		status = "0";
		createdTime = 0L;       
		updatedTime = 0L;
	}
}
