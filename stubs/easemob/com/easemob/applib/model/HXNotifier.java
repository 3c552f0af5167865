package com.easemob.applib.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/**
 * Stand-in for the chat SDK's app helper notifier: shows a new message in the status bar through
 * Android's NotificationManager (tapping it opens the app), vibrates and plays the notification tone.
 */
public class HXNotifier {
	private static final int NOTIFICATION_ID = 341;
	private static final String CHANNEL = "chat";
	private final Context context;
	private final NotificationManager manager;
	private long lastTone;

	public HXNotifier(Context context) {
		this.context = context;
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * In this stub a new message always posts a notification and, unless one came within the last
	 * second, vibrates and rings; the chat SDK's notifier first checks the notification, sound and
	 * vibration settings kept in its model.
	 */
	public void onNewMsg(EMMessage message) {
		CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, label, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		String text = message.getBody() instanceof TextMessageBody ? ((TextMessageBody) message.getBody()).getMessage()
				: "[" + message.getType().name().toLowerCase() + "]";
		int icon = context.getApplicationInfo().icon;
		builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat).setContentTitle(label)
				.setContentText(message.getFrom() + ": " + text).setWhen(message.getMsgTime()).setAutoCancel(true);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch != null) {
			builder.setContentIntent(PendingIntent.getActivity(context, 0, launch,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		manager.notify(NOTIFICATION_ID, builder.build());
		viberateAndPlayTone(message);
	}

	/** Vibrates and plays the notification tone, at most once a second. */
	public void viberateAndPlayTone(EMMessage message) {
		long now = System.currentTimeMillis();
		if (now - lastTone < 1000) {
			return;
		}
		lastTone = now;
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(new long[] { 0, 180, 80, 120 }, -1);
		}
		Ringtone tone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		if (tone != null) {
			tone.play();
		}
	}

	/** Removes the message notification. */
	public void reset() {
		manager.cancel(NOTIFICATION_ID);
	}
}
