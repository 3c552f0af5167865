/*
 * Two join choices, allow and refuse, with ordinals 0 and 1.
 */
package com.belrovia.android.api;

public enum TripJoinPolicy
{
	allow,
	refuse,
}
