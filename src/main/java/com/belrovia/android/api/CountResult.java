/*
 * Base result that adds a public count, which stays 0 until a caller sets it.
 */
package com.belrovia.android.api;

public final class CountResult extends BaseResult 
{
	public int count;
}
