package com.belrovia.android.util;

import android.content.Context;
import android.os.Looper;

import com.belrovia.android.BaseApplication;
import com.belrovia.android.api.ApiClient;

/**
 * Runs on its own Looper so the feedback call can work off the crashing thread. Looper.loop keeps
 * the thread alive until the process is killed.
 */
final class ErrorToastThread extends Thread {
	
	private final String message;
	
	final CrashHandler owner;
	
	ErrorToastThread( CrashHandler handler, String error ) {
		this.owner = handler;
		this.message = error;
	}
	
	@Override
	public void run() {
		//发送Toast提示
		Looper.prepare();
		
		final Context context = this.owner.context;
		ApiClient.createInstance().sendFeedback( BaseApplication.getInstance().getCurrentUserId(),
				"程序出错，即将退出:\r\n" + ( message ) );
		Looper.loop();
	}
	
}
