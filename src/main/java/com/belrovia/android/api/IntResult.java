package com.belrovia.android.api;

/**
 * code2 is separate from the base code that isSuccess checks.
 */
public final class IntResult extends BaseResult{
	public int code2;
}
