/*
 * Base result with a public count that the constructor sets to 0.
 */
package com.belrovia.android.api;

public final class FlagResult extends BaseResult
{
	public int count;
	
	public FlagResult()
	{
		super();
		count = 0;
	}
}
