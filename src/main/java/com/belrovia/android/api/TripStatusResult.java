package com.belrovia.android.api;

/**
 * code and message are separate from the base fields isSuccess and getRetMsg read.
 */
public final class TripStatusResult extends BaseResult
{
    public int code;
    public String message;
}
