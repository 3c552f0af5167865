/*
 * Runs on the handler's thread. It sends message 0, then releases the latch even if sending
 * throws, so the waiting ProgressTask always resumes.
 */
package com.belrovia.android.view;

import android.os.Message;

import java.util.concurrent.CountDownLatch;

final class ProgressSignalRunnable implements Runnable {
	private final CountDownLatch doneLatch;
	final ProgressTask parent;

	ProgressSignalRunnable(ProgressTask progressTask, CountDownLatch latch)
    {
      this.parent = progressTask;
      this.doneLatch = latch;
    }

	@Override
	public void run() {
		try{
				Message msg = this.parent.handler.obtainMessage(0);
				this.parent.handler.sendMessage(msg);
		}catch (Exception e){}
		
		this.doneLatch.countDown();
	}

}
