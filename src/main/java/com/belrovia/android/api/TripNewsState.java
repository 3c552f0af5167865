/*
 * Three states, nothing, hasnews and relogined, with ordinals 0 to 2.
 */
package com.belrovia.android.api;

public enum TripNewsState
{
	nothing,
	hasnews,
	relogined
}
