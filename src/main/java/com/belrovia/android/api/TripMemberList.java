package com.belrovia.android.api;

import java.util.List;

/**
 * message2 starts empty, not null; items stays null until assigned.
 */
public final class TripMemberList extends BaseResult
{
	public String message2;	
	public List items;
	
	public TripMemberList()
	{
		super();
		message2 = "";
	}
}
