package com.belrovia.android.util;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.belrovia.android.BaseApplication;
import com.belrovia.android.api.ApiClient;

/**
 * Runs on its own Looper so the toast and the feedback call can work off the crashing thread.
 * Looper.loop keeps the thread alive until the process is killed.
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
		String text = "程序出错，即将退出:\r\n" + ( message );
		Toast.makeText( context, text, Toast.LENGTH_LONG ).show();
		ApiClient.createInstance().sendFeedback( BaseApplication.getInstance().getCurrentUserId(), text );
		Looper.loop();
	}
	
}
