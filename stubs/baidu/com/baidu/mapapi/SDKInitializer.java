package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the map SDK's start-up call. The stand-in map needs no key or native library, so
 * there is nothing to set up.
 */
public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
