package com.belrovia.android.api;

import com.belrovia.android.entity.OrderPaymentEntity;

/**
 * payment is null until a caller assigns it.
 */
public final class OrderPaymentResult extends BaseResult 
{
	public OrderPaymentEntity payment;
}
