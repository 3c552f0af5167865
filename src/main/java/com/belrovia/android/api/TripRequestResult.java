/*
 * Result carrying a command type fixed at construction, a description tag, and a package-private
 * key and JSON payload that stay null until code in this package sets them.
 */
package com.belrovia.android.api;

import org.json.JSONObject;

public final class TripRequestResult extends BaseResult
{
	String key;
	private int type;	
	
	JSONObject payload;
	
	public TripRequestResult(String description, int cmdType)
	{
		super();
		
		type = cmdType;
		setMessage(description);      
	}
	
	public final int getType()
	{
		return (type);
	}
	
	public final String getString()
	{
		return (key);
	}
	
	public final JSONObject getJson()
	{
		return (payload);
	}
}
