package com.belrovia.android.api;

import com.belrovia.android.entity.OrderEntity;

/**
 * entity is null until a caller assigns it.
 */
public final class OrderInfoResponse extends BaseResult 
{
	public OrderEntity entity;
}
