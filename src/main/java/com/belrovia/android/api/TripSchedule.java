/*
 * Plain settings holder whose package-private status starts at 1; every other field starts at 0 or
 * null.
 */
package com.belrovia.android.api;

public final class TripSchedule
{
	public String title;
	public String desc;
	int    status;
	public int    sort;

	public int    minLevel;
	public int    maxLevel;
	public String tip;
	public String answer;
	public int    answerCount;
	public int    bonus;
	public int    number;
	public int    price;

	final ApiClient owner;

	public TripSchedule(final ApiClient instance)
	{
		owner = instance; 
		status = 1;
	}
}
