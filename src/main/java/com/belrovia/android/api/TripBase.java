/*
 * Base result for paged requests. It keeps the page index and size, counters for items loaded, the
 * last id and the last time, a creation timestamp, and a member group whose items list collects
 * the page. getDescription reads the group's name, which starts as an empty string.
 */
package com.belrovia.android.api;

import java.util.ArrayList;
import java.util.Objects;

public class TripBase extends BaseResult
{
	public long lastTime;
	public long loadedCount;
	public long lastId;
	public long startTime;
	public int page;
	public int pageSize;

	public TripMemberGroup memberGroup;
	final ApiClient owner;

	public TripBase(final ApiClient instance)
	{
		super();
		owner = instance;
		startTime = System.currentTimeMillis();
		page = 0;
		pageSize = 10;
		// The group is built from the static ApiClient.instance, not from the parameter, and
		// requireNonNull throws if that static field is null.
		memberGroup = new TripMemberGroup(Objects.requireNonNull(ApiClient.instance));
		memberGroup.items = new ArrayList(10);
		loadedCount = lastId = lastTime = 0;
	}

	public TripBase(final ApiClient instance, byte flag)
	{
		super();
		owner = instance;
		startTime = System.currentTimeMillis();
		page = 0;
		pageSize = 10;
		memberGroup = new TripMemberGroup(Objects.requireNonNull(ApiClient.instance));
		// The byte overload differs only in this larger initial capacity of 30.
		memberGroup.items = new ArrayList(30);
		loadedCount = lastId = lastTime = 0;
	}
	
	public final String getDescription()
	{
		String name;
		
		if (null != memberGroup)
		{ name = memberGroup.name; }
		else
		{ name = null; }
		
		return name;
	}
}
