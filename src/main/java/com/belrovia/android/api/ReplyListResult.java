package com.belrovia.android.api;

import java.util.List;

public final class ReplyListResult extends BaseResult 
{
	public boolean hasMore;
	public boolean refreshing;
	public List replies;
	
	/**
	 * Starts with no more pages and not refreshing; replies is null.
	 */
	public ReplyListResult()
	{
		super();
		hasMore = false;
		refreshing = false;
	}
}
