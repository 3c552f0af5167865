/*
 * Base result carrying one MomentEntity, which stays null until a caller assigns it.
 */
package com.belrovia.android.api;

import com.belrovia.android.entity.MomentEntity;

public final class MomentUpdateResult extends BaseResult 
{
	public MomentEntity moment;
}
