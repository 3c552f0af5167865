/*
 * Holds a reference to the home activity but does nothing when run.
 */
package com.belrovia.android.activity.maintabs;

final class HomeNoOpRunnable
    implements Runnable
{

    HomeNoOpRunnable(HomepageActivity homepageactivity)
    {
        activity = homepageactivity;
    }

    public final void run()
    {
    }

    final HomepageActivity activity;
}
