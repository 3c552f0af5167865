package com.belrovia.android.api;

/**
 * One "id;value" item of an id-value list.
 */
public final class IdValuePair
{
	public long id;
	public int value;
	final ApiClient owner;

	public IdValuePair(final ApiClient instance)
	{
		owner = instance;
	}
}
