package com.belrovia.android.activity.maintabs;

final class HomeHeartbeatRunnable
    implements Runnable
{

    HomeHeartbeatRunnable(HomepageActivity homepageactivity)
    {
        activity = homepageactivity;
    }

    /**
     * Never returns. After an initial 3-second wait it posts 1001 every 3 seconds while
     * activity.resumed is true, and an exception only restarts the loop.
     */
    public final void run()
    {
        try
        {
            Thread.sleep(3000L);
        }
        catch(Exception exception) { }
        // Every three seconds, post a message to the activity while it is resumed
        while (true)
        {
            try
            {
                while (true)
                {
                    if (activity.resumed)
                        activity.sendHandlerMessage(1001);
                    Thread.sleep(3000L);
                }
            }
            catch(Exception exception1) { }
        }
    }

    final HomepageActivity activity;
}
