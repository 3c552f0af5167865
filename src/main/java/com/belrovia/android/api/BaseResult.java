/*
 * Common base for server replies: parseJson fills a return code, message, numeric result and an
 * optional command bundle, and isSuccess, isFailure and isNetworkError compare that code with
 * ApiClient constants. setMessage keeps a caller's description as a separate tag, which
 * getExtraMessage reads back. dispatch forces the failure code before handing the object to the
 * ApiClient instance, so a dispatched object reports isFailure.
 */
package com.belrovia.android.api;

import com.belrovia.android.ParamBundle;

import org.json.JSONObject;

public abstract class BaseResult
{
	private String message;
	private int code;
	private String tag;
	private long result;
	
	@SuppressWarnings("unused")
	private boolean cancelled = false;
	private ParamBundle command;
	
	public BaseResult()
	{
		command = null;
	}
	
	public final void setMessage(String description)
	{
		// Writes tag, not message, and parseJson never touches tag, so the two calls can come in
		// either order.
		tag = description;
	}
	
	public final void parseJson(JSONObject json)
	{
		// A null reply only sets the failure code; message, result and command keep their earlier
		// values.
		if (null == json)
		{
			code = ApiClient.CODE_FAILURE;
		}
		else
		{
			JSONObject extra;
			
			// Missing keys give code 0, result 0 and an empty message, because optString defaults
			// to an empty string.
			code = json.optInt("retcode", 0);
			message = json.optString("retmsg");
			result = json.optLong("result", 0L);			
			
			extra = json.optJSONObject("icmd");
			// Without an icmd object, command keeps its earlier value, which is null on a new
			// instance.
			if (null != extra)
			{
				command = new ParamBundle();
				command.first = extra.optString("EMC_COMMAND");
				command.second = extra.optString("EMC_PARAM");
				command.third = extra.optString("EMC_PARAM2");
				command.fourth = extra.optString("EMC_COMMAND_BAKURL");
			}	   // end if
		}     // end if
	}
	
	public final boolean isSuccess()
	{
		boolean result = false;
		if (ApiClient.CODE_SUCCESS == code)
		{
			result = true;
		}
		else
		{
			result = false;
		}
		return (result);
	}
	
	public final boolean isFailure()
	{
		boolean result = false;
		if (ApiClient.CODE_FAILURE == code)
		{
			result = true;
		}
		else
		{
			result = false;
		}
		return (result);
	}
	
	public final boolean isNetworkError()
	{
		boolean result = false;
		if (ApiClient.CODE_NETWORK_ERROR == code)
		{
			result = true;
		}
		else
		{
			result = false;
		}
		return (result);
	}
	
	public final String getRetMsg()
	{
		return (message);
	}
	
	public final String getMsg()
	{
		return((message));
	}
	
	public final long getResult()
	{
		return (result);
	}
	
	public final String getExtraMessage()
	{
		String result = "";
		if (null != tag) { result = tag; }
		return (result);
	}
	
	public final void dispatch()
	{
		// Overwrites any parsed code, so listeners see isFailure true even after a successful
		// parse.
		code = ApiClient.CODE_FAILURE;
		ApiClient.createInstance().dispatchResponse(this);
	}
	
	/**
	 * Sets the failure code, as dispatch() does, without dispatching.
	 */
	public final void markError()
	{
		code = ApiClient.CODE_FAILURE;
	}
	
	public final ParamBundle getCommand()
	{
		return (command);
	}
}
