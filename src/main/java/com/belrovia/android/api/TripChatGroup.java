package com.belrovia.android.api;

import java.util.ArrayList;

public final class TripChatGroup extends TripEntityBase
{
	public ArrayList list;
	public String token;
	final ApiClient owner7;
	public TripChatGroup(final ApiClient instance)
	{
		super(instance);
		owner7 = instance;
		// list starts as an empty list, so it is non-null after construction.
		list = new ArrayList();
	}
}
