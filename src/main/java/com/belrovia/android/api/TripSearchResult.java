package com.belrovia.android.api;

import java.util.List;

/**
 * list is an untyped list, null until a caller assigns it.
 */
public final class TripSearchResult extends BaseResult
{
	public List list;
}
