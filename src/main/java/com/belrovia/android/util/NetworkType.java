/*
 * Connection kinds reported by NetworkStateMonitor: wifi, mobile or none.
 */
package com.belrovia.android.util;

public enum NetworkType
{
    WIFI, MOBILE, NONE
}
