package com.belrovia.android.api;

import com.belrovia.android.entity.OrderEntity;

/**
 * order is null until a caller assigns it.
 */
public final class OrderResult extends BaseResult 
{
	public OrderEntity order;
}
