package com.belrovia.android.api;

import org.json.JSONObject;

public final class TripJoinResult extends BaseResult
{
	public TripMember group;
	final ApiClient owner;
	
	public TripJoinResult(final ApiClient instance, String description, JSONObject json)
	{
		super();
		owner = instance;
		// Parsing leaves the tag alone; group is not filled by this constructor.
		parseJson(json);
		setMessage(description);
	}
}
