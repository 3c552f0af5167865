/*
 * Posted to the UI thread after a failed member removal. It shows a toast made of the prepared
 * failure text followed directly by the exception's message, with no separator between them.
 */
package com.belrovia.android.activity;

final class RemoveMemberErrorRunnable
    implements Runnable {

    final RemoveMemberTask task;
    
    RemoveMemberErrorRunnable(final RemoveMemberTask task, final String msg, final Exception exception) {
        this.task = task;
        this.msg = msg;
        this.exception = exception;
    }

    @Override
    public final void run() {
        task.removeListener.activity.showCustomToast((new StringBuilder()).append(msg).append(exception.getMessage()).toString());
    }

    private final String msg;
    private final Exception exception;
}
