/*
 * Plain data holder with no behaviour; every field starts as null or 0, including the tags list.
 */
package com.belrovia.android.api;

import java.util.ArrayList;

public final class TripChatRoom
{
	public String id;
	public String name;
	public String phone;	
	public String avatar;
	public String remark;	
	public ArrayList tags;
	public long createTime;
}
