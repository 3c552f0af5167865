/*
 * Posted to the UI thread when removing a user from the blacklist throws, it shows a fixed toast
 * through the listener's activity.
 */
package com.belrovia.android.activity.maintabs;

final class BlacklistDeleteFailureTask
    implements Runnable
{

    BlacklistDeleteFailureTask(BlacklistDeleteTask blacklistdeletetask)
    {
        task = blacklistdeletetask;
    }

    public final void run()
    {
        task.listener.activity.showCustomToast("\u79FB\u9664\u9ED1\u540D\u5355\u5931\u8D25");
    }

    final BlacklistDeleteTask task;
}
