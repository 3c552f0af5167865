package com.belrovia.android.api;

/**
 * value is separate from the base code that isSuccess checks.
 */
public final class IntResult extends BaseResult{
	public int value;
}
