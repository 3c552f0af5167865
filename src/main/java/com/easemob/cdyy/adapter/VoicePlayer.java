/*
 * Plays queued voice messages one after another through one shared MediaPlayer, held by a lazily
 * created singleton, and plays short cue sounds from a SoundPool. play(msgid) appends an id to
 * msgidList and loops play() until it returns false. get() takes ids from the head of the queue:
 * it skips unknown messages, defers messages still downloading by registering a callback that
 * retries play(), and drops messages that failed. The completion listener set in getInstance moves
 * the queue forward after each clip. mLock guards changes to the list, play() is synchronized on
 * the instance, and end() releases the player and discards the singleton.
 */
package com.easemob.cdyy.adapter;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.util.AppPrefs;
import com.belrovia.android.util.HeadsetPlugReceiver;
import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatDB;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoicePlayer {
    static         VoicePlayer                  _inst        = null;
    /**
     * Untyped list of message id strings; the first element is the next one to consider.
     */
    private        List                         msgidList    = new ArrayList();
    private final  Object                       mLock        = new Object();
    MediaPlayer                                 mediaPlayer  = new MediaPlayer();
    private        AudioManager                 audioManager = (AudioManager) BaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);

    private SoundPool _soundPool;
    /**
     * Ratio of the current music volume to its maximum, captured once at init and used for both
     * channels of each cue; for example, volume 9 of 15 gives 0.6.
     */
    private float     _volumnRatio;

    public static final int SOUND_PTT_START = 0;
    public static final int SOUND_PTT_END   = 1;
    public static final int SOUND_PTT_ERR   = 2;
    /**
     * Number of cue sounds, also used as the SoundPool's maximum number of simultaneous streams.
     */
    public static final int SOUND_PTT_SUM   = 3;

    /**
     * Maps each cue constant to the sound id returned by SoundPool.load.
     */
    private Map _shortSounds = new HashMap<>();

    /**
     * Releases the shared player and clears the singleton, so the next getInstance creates a
     * fresh instance with a new player.
     */
    public static void end(){
        // getInstance creates an instance if none exists yet, so this releases a player even after
        // a previous end.
        getInstance().mediaPlayer.stop();
        getInstance().mediaPlayer.release();
        getInstance().mediaPlayer = null;
        _inst = null;
    }

    private EMMessage get() {
        // Peeks at the queue head. An empty queue returns null; an unknown id is dropped and the
        // next head is tried.
        if (msgidList.size() == 0) {
            return null;
        }

        String   msgid = (String) msgidList.get(0);
        EMMessage msg  = EMChatManager.getInstance().getMessage(msgid);

        if (msg == null) {
            synchronized (mLock) {
                msgidList.remove(0);
            }
            return get();
        }
        // A message that is still downloading stays at the head of the queue; the callback calls
        // play once the download succeeds, and returning null stops the current loop.
        if (msg.status == EMMessage.Status.INPROGRESS) {
            Log.d("VoicePlayer", "001");
            // 下载完成后再尝试播放
            ((FileMessageBody) msg.getBody()).setDownloadCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    Log.d("VoicePlayer", "002");
                    VoicePlayer.getInstance().play();
                }

                @Override
                public void onError(int code, String message) {
                    Log.d("VoicePlayer", "ERR:" + message);
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
            return null;
        }

        synchronized (mLock) {
            // The id is removed before the status check, so a failed message is dropped rather
            // than retried, and the null return ends the loop even if more ids are waiting.
            msgidList.remove(0);
        }
        if (msg.status != EMMessage.Status.SUCCESS){
            return null;
        } else {
            Log.d("VoicePlayer", "003");
        }

        return msg;
    }

    /**
     * initSoundPool reads _inst, so _inst must be assigned before it is called.
     */
    public static VoicePlayer getInstance() {
        if (_inst == null) {
            _inst = new VoicePlayer();
            _inst.initAudioMgr();
            _inst.initSoundPool();
            _inst.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    _inst.mediaPlayer.stop();
                    _inst.stopPlayVoice();
                    while (_inst.play());
                }
            });
            _inst.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.d("MEDIA", "OnError");
                    // Returning false lets the player go on to call the completion listener, which
                    // advances the queue.
                    return false;
                }
            });
        }
        return _inst;
    }

    private void initAudioMgr(){
        // Uses the same routing rule as the click listener; it runs again before every clip so
        // that plugging in a headset takes effect.
        if(HXSDKHelper.getInstance().getModel().getSettingMsgSpeaker()){
			if(HeadsetPlugReceiver.getInstance().isPlugged()){
				setPlayer(audioManager, false, AudioManager.MODE_IN_CALL, AudioManager.STREAM_VOICE_CALL);
			}else{
				setPlayer(audioManager, true, AudioManager.MODE_NORMAL, AudioManager.STREAM_RING);
			}
		}else{
			setPlayer(audioManager, false, AudioManager.MODE_IN_CALL, AudioManager.STREAM_VOICE_CALL);
		}
    }

    private void initSoundPool(){
        float maxVolumn = (float)_inst.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumnCurrent = (float)_inst.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        _inst._volumnRatio = volumnCurrent / maxVolumn;
        // Cue sounds load asynchronously, so a cue played right after creation may not sound yet.
        _soundPool = new SoundPool(SOUND_PTT_SUM, AudioManager.STREAM_MUSIC, 0);

        _shortSounds.put(SOUND_PTT_START, _soundPool.load(BaseApplication.getInstance(), R.raw.on, 1));
        _shortSounds.put(SOUND_PTT_END, _soundPool.load(BaseApplication.getInstance(), R.raw.out, 1));
        _shortSounds.put(SOUND_PTT_ERR, _soundPool.load(BaseApplication.getInstance(), R.raw.err, 1));
    }

    private void playVoice(String filePath, EMMessage message) {
        if (!(new File(filePath).exists())) {
            return;
        }

        try {
            // Resetting puts the player back into its idle state, which is required before a new
            // data source can be set after an earlier clip.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();

			try {
				//设置消息为已读
				message.setUnread(false);
                // Only received messages not yet acked are acked: an app event is sent, the ack is
                // stored in the database and a read receipt goes to the sender. If any step
                // throws, isAcked is reset.
                if (!message.isAcked && message.direct == EMMessage.Direct.RECEIVE) {
                    message.isAcked = true;

                    BaseApplication.getInstance().sendMessage(BaseActivity.MSG_EM_NEWMSG);
                    EMChatDB.getInstance().updateMessageAck(message.getMsgId(), true);
					// 告知对方已读这条消息
					EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                }
			} catch (Exception e) {
				message.isAcked = false;
			}

        } catch (Exception e) {
            // Playback errors are only logged, because play() already returns false after this
            // call.
            String err = e.getMessage();
            if (err != null) {
                Log.d("VoicePlayer", err);
            }
        }
    }

    private void setPlayer(AudioManager am,boolean speakerOn,int mode,int streamType){
		am.setSpeakerphoneOn(speakerOn);
		am.setMode(mode);
		mediaPlayer.setAudioStreamType(streamType);

	}

    public void play(String msgid){
        synchronized (mLock){
            msgidList.add(msgid);
        }
        while(play());
    }

    /**
     * Returns true only when the head message was already read, so callers loop to skip it. It
     * returns false when autoplay is off, a clip is playing, the queue is empty or waiting on a
     * download, or a clip was just started.
     */
    public synchronized boolean play() {
		if(!AppPrefs.sharedInstance().autoPlay()){
            return false;
        }
        if(mediaPlayer.isPlaying()){
            return false;
        }

        EMMessage emMessage = get();
        if(emMessage == null){
            return false;
        }

        if (!emMessage.isUnread()) {
            return true;
        }

        initAudioMgr();
        VoiceMessageBody body = (VoiceMessageBody) emMessage.getBody();
        if (emMessage.direct == EMMessage.Direct.SEND) {
            // 本地音频直接播放
            playVoice(body.getLocalUrl(), emMessage);
        } else {
            if (emMessage.status == EMMessage.Status.SUCCESS) {
                File file = new File(body.getLocalUrl());
                if (file.exists() && file.isFile()) {
                    playVoice(body.getLocalUrl(), emMessage);
                } else {
                    // A missing file is only logged; get() has already taken the id off the queue.
                    System.err.println("file not exist");
                }
            }
        }
        return false;
    }

    public void stopPlayVoice() {

    }

    public void playMedia(int what) {
        initAudioMgr();
        // what must be 0, 1 or 2; any other key has no entry, and unboxing the null result throws.
        // The call uses priority 1, no looping and normal rate.
        _soundPool.play((Integer)_shortSounds.get(what),  _volumnRatio, _volumnRatio, 1, 0, 1);
    }


}
