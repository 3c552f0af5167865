/*
 * A LinkedHashMap keeps parameters in the order they were first put. Putting a key again replaces
 * its value but keeps its first position. Putting null hides an earlier value from build. For
 * example, action "TripList" with put("page", 2) then put("q", "a b") builds
 * "TripList?page=2&q=a+b&".
 */
package com.belrovia.android.api;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Query of one server action: build() gives "action?k=v&...&", the path after ApiConfig.hostApi,
 * values URL-encoded as UTF-8; a null value is left out.
 */
public final class ApiRequest
{
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	private final String action;
	final ApiClient owner;

	public ApiRequest(final ApiClient instance, String action)
	{
		owner = instance;
		this.action = action;
	}

	public final ApiRequest put(String key, Object value)
	{
		// Null is stored as null and not turned into the text "null", which String.valueOf would
		// give; that is what lets build skip it.
		params.put(key, (null == value) ? null : String.valueOf(value));
		return this;
	}

	public final ApiRequest addParam(String key, Object value)
	{
		return put(key, value);
	}

	public final String build()
	{
		StringBuilder builder = new StringBuilder(action).append("?");
		for (Map.Entry<String, String> entry : params.entrySet())
		{
			if (null == entry.getValue())
			{
				continue;
			}
			try
			{
				// Only values are encoded and keys go in as given. With no non-null values the
				// result is just "action?".
				builder.append(entry.getKey()).append("=")
						.append(URLEncoder.encode(entry.getValue(), "UTF-8")).append("&");
			}
			catch (java.io.UnsupportedEncodingException e)
			{
				// Every Java platform must support UTF-8, so this branch is not expected to run.
				throw new IllegalStateException(e);
			}
		}
		return builder.toString();
	}
}
