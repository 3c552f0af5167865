/*
 * Handles media-button broadcasts routed here by MediaButtonService. It returns early for other
 * actions and for intents without a KeyEvent. Only a key-down of play/pause or the headset hook
 * does anything, and that is to show a toast; all other keys are ignored.
 */
package com.belrovia.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.belrovia.android.BaseApplication;

public class MediaButtonIntentReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        String intentAction;

        intentAction = intent.getAction();
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intentAction))
            return;

        KeyEvent event = (KeyEvent) intent
                .getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null)
            return;

        int action = event.getAction();
        long eventtime = event.getEventTime();

        int keycode = event.getKeyCode();
        switch (keycode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                // Checking for ACTION_DOWN makes one press, which sends both down and up events,
                // show the toast only once.
                if(action == KeyEvent.ACTION_DOWN)
                    BaseApplication.getInstance().showToastTextDefault("耳机按钮");
                break;
            default:
                break;
        }
    }
}
