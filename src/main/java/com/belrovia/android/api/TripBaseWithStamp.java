/*
 * Paged result seeded with a description tag, a count already loaded, a last id and page settings;
 * lastTime stays 0.
 */
package com.belrovia.android.api;

import java.util.ArrayList;

public final class TripBaseWithStamp extends TripBase
{
	final ApiClient owner3;   
	public TripBaseWithStamp(final ApiClient instance, String description, long previous_count, long last_stamp, int page_index, int page_size)
	{
		super(instance);
		owner3 = instance;
		
		setMessage(description);

		startTime = System.currentTimeMillis();

		loadedCount = previous_count;
		lastId = last_stamp;
		page = page_index;
		pageSize = page_size;
		// Replaces the base list so that its capacity matches pageSize; a negative page_size
		// throws IllegalArgumentException.
		memberGroup.items = new ArrayList(pageSize);
	}
}
