/*
 * Named entity with an untyped items list, which stays null until a caller assigns it.
 */
package com.belrovia.android.api;

import java.util.ArrayList;

public final class TripGroupList extends TripEntityBase
{
	public ArrayList items;

	final ApiClient owner10;
	public TripGroupList(final ApiClient instance)
	{
		super(instance);
		owner10 = instance;
	}
}
