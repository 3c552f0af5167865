/*
 * Press-to-speak touch listener for the team map. On finger down it resets and fades in the
 * activity's push-to-talk tips, then lets the base VoiceUtils listener handle every touch.
 */
package com.belrovia.android.fleet;

import android.view.MotionEvent;
import android.view.View;

import com.belrovia.android.view.FadeInAnimation;
import com.easemob.cdyy.utils.VoiceUtils;

public final class TeamVoiceTouchListener extends VoiceUtils.PressToSpeakListen {
    final TeamMapActivity activity;

    public TeamVoiceTouchListener(TeamMapActivity activity, VoiceUtils voiceUtils) {
        // PressToSpeakListen is an inner class, so its constructor needs an enclosing VoiceUtils
        // instance, taken from the argument.
        voiceUtils.super(true);
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            activity.resetPttTips();
            FadeInAnimation.fadeIn(activity.pttTips);
            break;
        default:
            break;
        }
        return super.onTouch(v, event);
    }
}
