/*
 * Base result carrying one ReplyEntity, which stays null until a caller assigns it.
 */
package com.belrovia.android.api;

import com.belrovia.android.entity.ReplyEntity;

public final class ReplyResult extends BaseResult 
{
	public ReplyEntity reply;
}
