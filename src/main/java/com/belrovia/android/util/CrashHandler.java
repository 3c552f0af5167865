/*
 * Replaces the process's default uncaught-exception handler once init stores the Context it needs.
 * For an exception with a message, it starts a toast thread, collects the package version and
 * Build's declared fields into a shared Properties, writes them with the stack trace to a private
 * file, waits five seconds and kills the process. An exception without a message goes to the
 * handler that was installed before, when there is one.
 */
package com.belrovia.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.Time;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Properties;

/**
 * 程序的未捕获异常处理
 * 
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	Context context;

	private Properties properties = new Properties();

	/**
	 * This holds the handler in place before init, and it is called only for exceptions whose
	 * message is null.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	private static CrashHandler instance;
	
	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		if ( instance == null ) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * 保存崩溃日志，返回文件名，失败时返回null
	 */
	private String saveCrashLog( Throwable t ) {
		String fileName = null;

		//获取异常栈信息
		StringWriter wr = new StringWriter();
		PrintWriter printWriter = new PrintWriter( wr );
		t.printStackTrace( printWriter );

		//获取多级调用栈信息
		Throwable cause = t.getCause();
		while ( cause != null ) {
			cause.printStackTrace( printWriter );
			cause = cause.getCause();
		}

		//关闭输出流
		String stacks = wr.toString();
		printWriter.close();

		//保存信息
		properties.put( "EXEPTION", t.getLocalizedMessage() );
		properties.put( "STACK_TRACE", stacks );

		try {
			// Time's month is zero-based, so the name packs year*10000+month*100+day and an
			// unpadded hour*10000+minute*100+second; for example, 9:05:07 gives 90507.
			Time t2 = new Time( "GMT+8" );
			t2.setToNow();
			int year = t2.year;
			int month = t2.month;
			int day = t2.monthDay;
			int hour = t2.hour;
			int minute = t2.minute;
			int second = t2.second;

			// 将用户信息和异常信息等写入文件
			fileName = "crash-" + ( year * 10000 + month * 100 + day ) + "-"
					+ ( hour * 10000 + minute * 100 + second ) + ".cr";
			// MODE_PRIVATE overwrites a file of the same name. Any failure here makes the method
			// return null, and uncaughtException ignores the result.
			FileOutputStream trace = context.openFileOutput( fileName,
					Context.MODE_PRIVATE );
			properties.store( trace, "" );
			trace.flush();
			trace.close();

		} catch ( Exception e ) {
			fileName = null;
		}
		return fileName;
	}

	/**
	 * 初始化处理
	 * 
	 * @param context
	 */
	public void init( Context context ) {
		//默认异常处理的句柄
		this.context = context;
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler( this );
	}

	@Override
	public void uncaughtException( Thread thread, Throwable ex ) {

		boolean handled = true;
		
		if ( null != ex ) {
			final String msg = ex.getLocalizedMessage();
			if ( null != msg ) {
				//提示出错信息
				new ErrorToastThread( this, msg ).start();
				
				Context context = this.context;
				//收集设备参数信息
				try {
					PackageManager pm = context.getPackageManager();
					PackageInfo pi = pm.getPackageInfo(
							context.getPackageName(),
							PackageManager.GET_ACTIVITIES );
					if ( null != pi ) {
						String versionName = pi.versionName == null ? "not set"
								: pi.versionName;
						String versionCode = "" + pi.versionCode;

						properties.put( "versionName", versionName );
						properties.put( "versionCode", versionCode );
					}
				} catch ( PackageManager.NameNotFoundException e ) {

				}
				//反射获得机器的其他参数
				Field[] fields = Build.class.getDeclaredFields();
				for ( Field field : fields ) {
					try {
						field.setAccessible( true );
						properties.put( field.getName(), "" + field.get( null ) );
					} catch ( Exception e ) {

					}
				}

				saveCrashLog( ex );
			} else {
				handled = false;
			}
		}

		if ( !handled && defaultHandler != null ) {
			//操作系统的异常处理
			defaultHandler.uncaughtException( thread, ex );
		} else {

			try {
				// The pause gives the toast thread time to run before the process is killed;
				// System.exit runs only if killProcess has not already ended the process.
				Thread.sleep( 5000 );
			} catch ( InterruptedException e ) {

			}
			android.os.Process.killProcess( android.os.Process.myPid() );
			System.exit( 10 );
		}
	}

}
