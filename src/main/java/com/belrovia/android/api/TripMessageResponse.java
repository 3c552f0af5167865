/*
 * Result with one message string, empty until a listener sets a tag.
 */
package com.belrovia.android.api;

public final class TripMessageResponse extends BaseResult {

    public String message = "";
}
