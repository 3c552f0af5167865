/*
 * Result with an empty groups list, a description stored as the tag, and base fields parsed from
 * the reply.
 */
package com.belrovia.android.api;

import java.util.ArrayList;

import org.json.JSONObject;

public final class TripNoticeResult extends BaseResult
{
	public ArrayList groups;
	final ApiClient owner;
	
	public TripNoticeResult(final ApiClient instance, String description, JSONObject json)
	{
		super();
		owner = instance;
		groups = new ArrayList();

		setMessage(description);		
		parseJson(json);
	}
}
