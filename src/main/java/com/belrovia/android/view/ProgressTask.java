/*
 * Worker-thread wrapper around a task. It posts ProgressSignalRunnable and waits until message 0
 * has been sent, runs the task, and then always sends message 1, even if the task throws.
 */
package com.belrovia.android.view;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.CountDownLatch;

final class ProgressTask implements Runnable {
	Handler handler;
	private String message;
	private Runnable task;
	
	final ImageCropper cropper;

	public ProgressTask(ImageCropper cropHelper, String message,
			Runnable task, Handler handler2) {
		this.cropper = cropHelper;
		this.message = message;
		this.task = task;
		this.handler = handler2;
	}

	@Override
	public void run() {
		// This must not run on the handler's own thread, because the posted signal could never run
		// while this thread waits.
		CountDownLatch latch = new CountDownLatch(1);
		ProgressSignalRunnable progressWaitTask = new ProgressSignalRunnable(this, latch);
		this.handler.post(progressWaitTask);
		try
		{
			latch.await();
		}
		catch (InterruptedException e)
		{
			throw new RuntimeException(e);
		}
		try{
			this.task.run();
		}finally{
			Message msgEnd = this.handler.obtainMessage(1);
			this.handler.sendMessage(msgEnd);
		}
	}
}
