package com.belrovia.android.api;

import com.belrovia.android.entity.OrderPaymentEntity;

/**
 * entity is null until a caller assigns it.
 */
public final class OrderPaymentResponse extends BaseResult 
{
	public OrderPaymentEntity entity;
}
