package com.belrovia.android.api;

import java.util.ArrayList;

import org.json.JSONObject;

public final class TripMemberListResult extends BaseResult
{
	public boolean loaded;
	public String title;

	public ArrayList<TripLocation> locations;  
	public boolean online;
	public String lastTime;
	final ApiClient owner;
	
	public TripDetailResponse track;	
	
	public TripMemberListResult(final ApiClient instance, JSONObject json)
	{
		super(); 
		loaded = false;
		owner = instance;
		locations = new ArrayList<TripLocation>();
		// Parses after members exists; a null json leaves the failure code set.
		parseJson(json);
	}
}
