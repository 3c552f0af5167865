/*
 * Named entity with an untyped items list, a code and a token; items stays null until assigned,
 * which TripBase does when it is constructed.
 */
package com.belrovia.android.api;

import java.util.ArrayList;

public final class TripMemberGroup extends TripEntityBase
{
	public ArrayList items;
	public int code;
	public String token;
	final ApiClient owner5;	
	
	public TripMemberGroup(final ApiClient instance)
	{
		super(instance);
		owner5 = instance;
	}
}
