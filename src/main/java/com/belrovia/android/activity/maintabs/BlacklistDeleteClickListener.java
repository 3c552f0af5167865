/*
 * Handles a dialog button press by starting a new thread that runs BlacklistDeleteTask for the
 * stored user name. The task reaches back through the activity field to report its result on the
 * UI thread.
 */
package com.belrovia.android.activity.maintabs;

import android.content.DialogInterface;
import android.util.Log;

final class BlacklistDeleteClickListener
    implements android.content.DialogInterface.OnClickListener
{

    BlacklistDeleteClickListener(MyHomeActivity myhomeactivity, String s)
    {
        activity = myhomeactivity;
        userName = s;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        try
        {
            (new Thread(new BlacklistDeleteTask(this, userName))).start();
            return;
        }
        catch(Exception exception)
        {
            // Only a failure to create or start the thread reaches this branch. Errors inside the
            // deletion itself are handled in BlacklistDeleteTask.
            Log.e("\u5220\u9664\u51FA\u9519", String.valueOf(exception.getMessage()), exception);
        }
    }

    final MyHomeActivity activity;
    private final String userName;
}
