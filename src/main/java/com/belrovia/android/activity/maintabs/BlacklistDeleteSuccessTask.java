/*
 * Posted to the UI thread after a successful blacklist removal, it calls updateBlackButton(false)
 * on the listener's activity.
 */
package com.belrovia.android.activity.maintabs;

final class BlacklistDeleteSuccessTask
    implements Runnable
{

    BlacklistDeleteSuccessTask(BlacklistDeleteTask blacklistdeletetask)
    {
        task = blacklistdeletetask;
    }

    public final void run()
    {
        task.listener.activity.updateBlackButton(false);
    }

    final BlacklistDeleteTask task;
}
