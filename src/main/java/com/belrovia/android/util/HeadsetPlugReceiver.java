/*
 * A single shared receiver that tracks whether a headset is plugged in, from ACTION_HEADSET_PLUG
 * broadcasts. register and unregister both use the same singleton, so the object that was
 * registered is the one removed. Each plug or unplug updates the flag and then tells the voice
 * clip currently playing, if any, to adjust playback.
 */
package com.belrovia.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.easemob.cdyy.adapter.VoicePlayClickListener;

public class HeadsetPlugReceiver extends BroadcastReceiver {

    private static HeadsetPlugReceiver instance = null;

    private boolean plugged = false;

    private HeadsetPlugReceiver(){}

    static public HeadsetPlugReceiver getInstance(){
        if(null == instance)
            instance = new HeadsetPlugReceiver();
        return instance;
    }

    static public void register(Context context){
        // Going through getInstance ensures the registered object is the same one that unregister
        // later passes to the context.
        instance = HeadsetPlugReceiver.getInstance();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        context.registerReceiver(instance, filter);
    }

    static public void unregister(Context context){
        context.unregisterReceiver(instance);
    }

    static private void notifyPlayControl(){
        final VoicePlayClickListener currentPlayListener
                = VoicePlayClickListener.currentPlayListener;

        if(null != currentPlayListener)
            currentPlayListener.playControl();

    }

    public final boolean isPlugged() {
        return plugged;
    }

    public void onReceive(Context context, Intent intent) {
        // A state of 0 means unplugged and 1 means plugged; any other value changes nothing and
        // notifies no one.
        if(intent.hasExtra("state")){
            if(intent.getIntExtra("state", 0) == 0){ //unplug
                plugged = false;
                notifyPlayControl();
            }else if(intent.getIntExtra("state", 1) == 1){ //plug
                plugged = true;
                notifyPlayControl();
            }
        }
    }
}
