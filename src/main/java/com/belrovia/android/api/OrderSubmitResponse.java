/*
 * Reply to an order submit ("OrderAdd"); adds nothing to BaseResult.
 */
package com.belrovia.android.api;

public final class OrderSubmitResponse extends BaseResult
{
}
