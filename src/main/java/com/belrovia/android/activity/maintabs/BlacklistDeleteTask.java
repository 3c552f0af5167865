/*
 * Runs on a worker thread and asks EMContactManager to remove userName from the blacklist. It then
 * posts either the success task or the failure task to the UI thread of the listener's activity.
 */
package com.belrovia.android.activity.maintabs;

import com.easemob.chat.EMContactManager;

final class BlacklistDeleteTask
    implements Runnable
{

    BlacklistDeleteTask(BlacklistDeleteClickListener blacklistdeleteclicklistener, String s)
    {
        listener = blacklistdeleteclicklistener;
        userName = s;
    }

    public final void run()
    {
        try
        {
            EMContactManager.getInstance().deleteUserFromBlackList(userName);
            // The UI update goes through runOnUiThread because run executes off the main thread.
            // An exception from the delete call or from this post goes to the catch branch.
            listener.activity.runOnUiThread(new BlacklistDeleteSuccessTask(this));
            return;
        }
        catch(Exception exception)
        {
            listener.activity.runOnUiThread(new BlacklistDeleteFailureTask(this));
        }
    }

    final BlacklistDeleteClickListener listener;
    private final String userName;
}
