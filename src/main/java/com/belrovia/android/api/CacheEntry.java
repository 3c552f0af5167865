package com.belrovia.android.api;

/**
 * One row of a SysIniTable reply: key (the row's "id"), key2, value and param1.
 */
public final class CacheEntry
{
	public String key;
	public String key2;
	public String value;
	public String param1;
	final ApiClient owner;

	public CacheEntry(final ApiClient instance)
	{
		owner = instance;
	}

	public final String getKey()
	{
		return key;
	}

	public final String getValue()
	{
		return value;
	}
}
