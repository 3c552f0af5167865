/*
 * Plain holder for one located position with time, accuracy and motion fields; the constructor
 * only stores the client and sets updatedTime to 0, leaving the rest at 0 or null.
 */
package com.belrovia.android.api;

public final class TripLocation
{
	public double latitude;
	public double longitude;
	public String address;
	public int radius;
	public long updatedTime;
	public int mapType;
	public int accuracy;
	public long userId;
	public int state;
	public int order;
	public String time;
	public float direction;
	public int speed;
	final ApiClient owner;
	
	public TripLocation(final ApiClient instance)
	{
		owner = instance;
		updatedTime = 0L;
	}
}
