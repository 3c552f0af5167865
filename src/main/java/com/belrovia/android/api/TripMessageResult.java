/*
 * Result with an empty ids list, a description stored as the tag, and base fields parsed from the
 * reply.
 */
package com.belrovia.android.api;

import java.util.ArrayList;

import org.json.JSONObject;

public final class TripMessageResult extends BaseResult
{
	public ArrayList ids;
	final ApiClient owner;

	public TripMessageResult(ApiClient instance, String description, JSONObject json)
	{
		super();
		owner = instance;
		ids = new ArrayList();
		setMessage(description);
		parseJson(json);
	}
}
