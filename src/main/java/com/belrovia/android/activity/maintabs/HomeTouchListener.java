/*
 * Opens the trip search screen on touch down and consumes that event. Every other action returns
 * false, so it goes on to the view's normal handling.
 */
package com.belrovia.android.activity.maintabs;

import android.view.MotionEvent;
import android.view.View;

import com.belrovia.android.activity.SearchTripActivity;

final class HomeTouchListener
    implements android.view.View.OnTouchListener
{

    HomeTouchListener(HomepageActivity homepageactivity)
    {
        activity = homepageactivity;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        boolean flag;
        switch (motionevent.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            // Because the search screen starts on ACTION_DOWN, any touch that begins on this view
            // opens it, even before the gesture ends.
            SearchTripActivity.start(activity);
            flag = true;
            break;

        default:
            flag = false;
            break;
        }
        return flag;
    }

    final HomepageActivity activity;
}
