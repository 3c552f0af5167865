package com.belrovia.android.api;

public final class TripNameResult extends BaseResult 
{
	public String text;
	public int count;

	/**
	 * count starts at zero and text at null; description becomes the tag.
	 */
	public TripNameResult(String description)
	{
		super();
		count = 0;
		setMessage(description);		
	}
}
