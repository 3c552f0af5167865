package com.tencent.open.utils;

/**
 * Stand-in for the outside SDK's text helper that the app uses.
 */
public class Util {
    /** True for null or "". */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
