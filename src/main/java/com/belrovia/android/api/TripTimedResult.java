/*
 * Result that parses base fields from the reply, then stores the caller's now as timestamp, with
 * an empty list.
 */
package com.belrovia.android.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class TripTimedResult extends BaseResult
{
	public List list;
	public long timestamp; 

	final ApiClient owner;

	public TripTimedResult(final ApiClient instance, long now, JSONObject json)
	{
		super();
		list = new ArrayList();
		owner = instance;
		parseJson(json);
		timestamp = now;
	}
}
