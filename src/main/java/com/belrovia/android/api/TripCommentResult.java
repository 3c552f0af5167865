/*
 * Base result carrying one TripCommentEntity, which stays null until a caller assigns it.
 */
package com.belrovia.android.api;

import com.belrovia.android.entity.TripCommentEntity;

public final class TripCommentResult extends BaseResult 
{
	public TripCommentEntity comment;
}
