/*
 * Plain holder of five strings and an int size, with no behaviour; every field starts as null or
 * 0.
 */
package com.belrovia.android.api;

public final class TripContactInfo
{
	public String title;
	public String version;
	public String content;    	
	public String url;
	public String md5;
	public int size;
}
