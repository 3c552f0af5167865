/*
 * Root for the trip entity types, holding the client, a type code, and a name that starts as an
 * empty string rather than null.
 */
package com.belrovia.android.api;

public class TripEntityBase
{
	final ApiClient owner;
	protected String name;	
	public int type;
	
	public TripEntityBase(final ApiClient instance)
	{
		owner = instance;
		name = "";
	}
}
