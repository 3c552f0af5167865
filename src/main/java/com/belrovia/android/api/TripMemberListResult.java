/*
 * Result for a member list with location points. The constructor creates an empty points list and
 * parses the reply's base fields, so a null reply yields the failure code. title, lastTime and
 * track stay null.
 */
package com.belrovia.android.api;

import java.util.ArrayList;

import org.json.JSONObject;

public final class TripMemberListResult extends BaseResult
{
	public boolean loaded;
	public String title;

	public ArrayList<TripLocation> points;  
	public boolean online;
	public String lastTime;
	final ApiClient owner;
	
	public TripDetailResponse track;	
	
	public TripMemberListResult(final ApiClient instance, JSONObject json)
	{
		super(); 
		loaded = false;
		owner = instance;
		points = new ArrayList<TripLocation>();
		parseJson(json);
	}
}
