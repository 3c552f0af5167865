package com.belrovia.android.api;

import java.util.List;

/**
 * type starts empty, not null; list stays null until assigned.
 */
public final class TripMemberList extends BaseResult
{
	public String type;	
	public List list;
	
	public TripMemberList()
	{
		super();
		type = "";
	}
}
