package com.belrovia.android.api;

import java.util.List;

public final class MomentListResult extends BaseResult 
{
	public int total;
	public boolean isLastPage;
	public boolean isFirstPage;
	public List moments;
	/** The user whose moments were asked for (null or blank for the whole feed). */
	public String userId;
	
	/**
	 * Starts as neither the last nor the first page, total 0; moments is null.
	 */
	public MomentListResult()
	{
		super();
		isLastPage = false;
		isFirstPage = false;
		total = 0;
	}
}
