/*
 * Map point whose level is checked against the client's admin flag; ok accepts the point only when
 * ExtraKeys.isNonZero holds for both coordinates.
 */
package com.belrovia.android.api;

import com.belrovia.android.ExtraKeys;

public final class TripPoint
{
	public double latitude;
	public double longitude;
	public int	  level;
	public String address;
	final ApiClient owner;  
	
	public TripPoint(final ApiClient instance, double longti, double lati, int tag, String place)
	{
		// These defaults are overwritten below by the constructor's arguments.
		latitude = 0;
		longitude = 0;
		level = -1;
		address = null;
		
		owner = instance;		
		
		longitude = longti;
		latitude = lati;
		level = tag;
		address = place;		
	}
	
	public final boolean isValidLevel()
	{
		boolean result;
		final int minLevel = 0;
		final int maxLevel = ApiClient.getAdminFlag();
		
		// Inclusive range from 0 to getAdminFlag(), e.g. with 3, levels 0 to 3 pass while -1 or 4
		// fail.
		if (level >= minLevel && level < maxLevel + 1)
		{
			result = true;
		}
		else
		{
			result = false;
		}	// end if
		
		return result;
	}
	
	public final boolean ok()
	{
		boolean result;
		if (ExtraKeys.isNonZero(latitude) && ExtraKeys.isNonZero(longitude))
		{
			result = true;
		}
		else
		{
			result = false;
		}	// end if
		
		return result;
	}
}
