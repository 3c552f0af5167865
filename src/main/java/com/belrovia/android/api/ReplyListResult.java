package com.belrovia.android.api;

import java.util.List;

public final class ReplyListResult extends BaseResult 
{
	public boolean noMore;
	public boolean refresh;
	public List items;
	
	/**
	 * Starts with noMore and refresh false; items is null.
	 */
	public ReplyListResult()
	{
		super();
		noMore = false;
		refresh = false;
	}
}
