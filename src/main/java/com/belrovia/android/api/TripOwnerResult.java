package com.belrovia.android.api;

import org.json.JSONObject;

public final class TripOwnerResult extends BaseResult
{
	public TripMember group;

	final ApiClient owner;	
	/**
	 * Parses only base fields; group is left null by this constructor.
	 */
	public TripOwnerResult(final ApiClient instance, JSONObject json)
	{
		super();
		owner = instance;
		parseJson(json);
	}
}
