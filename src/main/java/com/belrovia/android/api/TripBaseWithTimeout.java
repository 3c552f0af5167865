/*
 * Paged result seeded with a description tag, a time stored in lastTime, and page settings;
 * loadedCount and lastId stay 0.
 */
package com.belrovia.android.api;

import java.util.ArrayList;

public final class TripBaseWithTimeout extends TripBase
{
	final ApiClient owner2;  
	public TripBaseWithTimeout(final ApiClient instance, String description, long millis, int page_index, int page_size)
	{
		super(instance);
		owner2 = instance;

		setMessage(description);

		lastTime = millis;
		page = page_index;
		pageSize = page_size;
		// Capacity follows pageSize, and a negative page_size throws IllegalArgumentException.
		memberGroup.items = new ArrayList(pageSize);
	}
}
