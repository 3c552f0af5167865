/*
 * Before each draw, copies the current width of curDot into cursorWidth and returns true so
 * drawing goes ahead.
 */
package com.belrovia.android.activity.maintabs;

import android.view.ViewTreeObserver;

final class HomePreDrawListener
    implements android.view.ViewTreeObserver.OnPreDrawListener
{

    HomePreDrawListener(HomepageActivity homepageactivity)
    {
        activity = homepageactivity;
    }

    public final boolean onPreDraw()
    {
        activity.cursorWidth = activity.curDot.getWidth();
        return true;
    }

    final HomepageActivity activity;
}
