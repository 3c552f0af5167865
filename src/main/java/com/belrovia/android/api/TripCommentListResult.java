package com.belrovia.android.api;

import java.util.List;

public final class TripCommentListResult extends BaseResult 
{
	public boolean hasMore;
	public boolean refreshing;
	public List items;
	
	/**
	 * Starts with no more pages and not refreshing; items is null.
	 */
	public TripCommentListResult()
	{
		super();
		hasMore = false;
		refreshing = false;
	}
}
