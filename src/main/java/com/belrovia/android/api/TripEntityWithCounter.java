/*
 * Entity subclass that adds a counter starting at 0 and keeps the ApiClient passed to it.
 */
package com.belrovia.android.api;

import com.belrovia.android.entity.Entity;

public class TripEntityWithCounter extends Entity 
{
	public long counter;
	
	final ApiClient owner;
	
	public TripEntityWithCounter(final ApiClient instance)
	{
		counter = 0L;       
		owner = instance;
	}
}
