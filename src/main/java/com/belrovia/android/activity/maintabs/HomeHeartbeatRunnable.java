package com.belrovia.android.activity.maintabs;

final class HomeHeartbeatRunnable
    implements Runnable
{

    HomeHeartbeatRunnable(HomepageActivity homepageactivity)
    {
        activity = homepageactivity;
    }

    /**
     * Returns when the activity is destroyed or the thread is interrupted. After an initial
     * 3-second wait it posts 1001 every 3 seconds while activity.resumed is true, and any other
     * exception only restarts the loop.
     */
    public final void run()
    {
        try
        {
            Thread.sleep(3000L);
        }
        catch(Exception exception) { return; }
        // Every three seconds, post a message to the activity while it is resumed
        while (true)
        {
            try
            {
                while (!activity.isDestroyed())
                {
                    if (activity.resumed)
                        activity.sendHandlerMessage(1001);
                    Thread.sleep(3000L);
                }
                return;
            }
            catch(InterruptedException interruptedexception) { return; }
            catch(Exception exception1) { }
        }
    }

    final HomepageActivity activity;
}
