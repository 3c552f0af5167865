/*
 * Entity record holding vehicle and comment fields with no behaviour of its own; counter starts at
 * 0 through TripEntityWithCounter, and userSex is kept as a string.
 */
package com.belrovia.android.api;

public final class TripRoute extends TripEntityWithCounter
{
	public long id;
	public long seats;
	public String plate;
	public String brand;
	public String model;
	public String color;
	public String image;
	public long createdTime;
	public long objectType;
	public long objectId;
	public String time;
	public long userId;
	public String content;
	public String name;
	public String avatar;
	public String userSex;

	final ApiClient owner6;

	public TripRoute(final ApiClient instance)
	{
		super(instance);
		owner6 = instance;
	}
}
