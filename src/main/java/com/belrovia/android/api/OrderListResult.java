/*
 * Base result carrying an untyped items list, which stays null until a caller assigns it.
 */
package com.belrovia.android.api;

import java.util.List;

public final class OrderListResult extends BaseResult
{
	public List items;
}
