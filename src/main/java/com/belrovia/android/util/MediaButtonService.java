/*
 * A service that cannot be bound and exists to route media-button events to
 * MediaButtonIntentReceiver. It registers that receiver with AudioManager in onCreate and removes
 * it in onDestroy, so buttons reach the receiver only while the service is alive.
 */
package com.belrovia.android.util;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;

public class MediaButtonService extends Service {
    private AudioManager audioManager;

    private ComponentName mediaButtonReceiver;

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mediaButtonReceiver = new ComponentName(getPackageName(),
                MediaButtonIntentReceiver.class.getName());
        // The receiver is named by package and class through a ComponentName, not passed as an
        // object.
        audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
    }

    public void onDestroy() {
        super.onDestroy();
        audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
    }
}
