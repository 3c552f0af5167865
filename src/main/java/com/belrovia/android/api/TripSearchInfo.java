/*
 * Result with identity strings and a typed CacheEntry list, which stays null until a caller
 * assigns it.
 */
package com.belrovia.android.api;

import java.util.ArrayList;

public final class TripSearchInfo extends BaseResult
{
	public String id;
	public String name;
	public String avatar;
	public ArrayList<CacheEntry> items;
	public String type;
	public String key2;
	public String version;
	
	final ApiClient owner;
	
	public TripSearchInfo(final ApiClient instance)
	{
		super();
		owner = instance;
	}
}
