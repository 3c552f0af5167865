package com.belrovia.android.api;

import java.util.List;

public final class TripCommentListResult extends BaseResult 
{
	public boolean isLast;
	public boolean refresh;
	public List list;
	
	/**
	 * Starts with isLast and refresh false; list is null.
	 */
	public TripCommentListResult()
	{
		super();
		isLast = false;
		refresh = false;
	}
}
