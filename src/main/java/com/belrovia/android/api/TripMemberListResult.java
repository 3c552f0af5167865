package com.belrovia.android.api;

import java.util.ArrayList;

import org.json.JSONObject;

public final class TripMemberListResult extends BaseResult
{
	public boolean loaded;
	public String title;

	public ArrayList members;  
	final ApiClient owner;
	
	TripDetailResponse info;	
	
	public TripMemberListResult(final ApiClient instance, JSONObject json)
	{
		super(); 
		loaded = false;
		owner = instance;
		members = new ArrayList();
		// Parses after members exists; a null json leaves the failure code set.
		parseJson(json);
	}
}
