package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics service's page tracker (an outside service that can't be had
 * here): it records nothing.
 */
public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
