package com.belrovia.android.api;

import com.belrovia.android.entity.OrderPayInfoEntity;

/**
 * payInfo is null until a caller assigns it.
 */
public final class OrderPayInfoResult extends BaseResult 
{
	public OrderPayInfoEntity payInfo;
}
