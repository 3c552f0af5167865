package com.belrovia.android.api;

import java.util.List;

public final class MomentListResult extends BaseResult 
{
	public int total;
	public boolean hasMore;
	public boolean refreshing;
	public List items;
	
	/**
	 * Starts with no more pages, not refreshing and total 0; items is null.
	 */
	public MomentListResult()
	{
		super();
		hasMore = false;
		refreshing = false;
		total = 0;
	}
}
