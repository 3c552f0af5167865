/*
 * Tracks a 15-second window opened by start. isActive reports whether the window is still open,
 * and once it has passed it clears the start time as reset does.
 */
package com.belrovia.android.util;

/**
 * 到期计时器
 */
public final class ExpiringTimer 
{
	private final long timeout = 15000;
	private long startTime = 0;
	
	/**
	 *	获取计时器是否仍在有效期内，已到期则重置
	 */
	public final boolean isActive()
	{
		long now = System.currentTimeMillis();
		if(0 < startTime && ((now - startTime) < timeout)){
			return true;
		}
		startTime = 0;
		return false;
	}
	
	/**
	 *	计时器开始
	 */
	public final void start()
	{
		startTime = System.currentTimeMillis();
	}
	
	/**
	 *	重置计时器
	 */
	public final void reset()
	{
		startTime = 0;
	}
}
