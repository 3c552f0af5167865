/*
 * Plain holder for four string values, each initially null.
 */
package com.belrovia.android;

public final class ParamBundle {

    public String first;

    public String second;

    public String third;

    public String fourth;
}
