package com.belrovia.android.api;

import java.util.ArrayList;

/**
 * The IdValuePair items of an id-value list reply; items starts empty.
 */
public final class IdValueListResult extends BaseResult
{
	public ArrayList items = new ArrayList();
}
