package com.belrovia.android.api;

public final class TripNameResult extends BaseResult 
{
	public String imageUrl;
	public int imageId;

	/**
	 * imageId starts at zero and imageUrl at null; description becomes the tag.
	 */
	public TripNameResult(String description)
	{
		super();
		imageId = 0;
		setMessage(description);		
	}
}
