package com.belrovia.android.api;

import com.belrovia.android.entity.OrderPayInfoEntity;

/**
 * entity is null until a caller assigns it.
 */
public final class OrderPayInfoResponse extends BaseResult 
{
	public OrderPayInfoEntity entity;
}
