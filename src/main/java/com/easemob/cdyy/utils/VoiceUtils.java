/*
 * Drives push-to-talk voice messages on a chat screen. The touch listener starts recording on
 * press and switches the cancel hint on move. On release it sends the clip, or discards it when
 * the finger ended above the button. The recorder, the 14 mic animation frames and the current
 * instance are static and shared. The recorder's handler animates the mic image of the instance
 * most recently constructed or passed to activate, and calls period on it, which splits recordings
 * longer than 61 seconds into several messages. start stamps the press time, stop resets it to
 * Long.MAX_VALUE, and sendVoice adds the clip to the conversation and sends it.
 */
package com.easemob.cdyy.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.TimeUtils;
import com.easemob.EMCallBack;
import com.easemob.cdyy.activity.ChatActivity;
import com.easemob.cdyy.adapter.VoicePlayClickListener;
import com.easemob.cdyy.adapter.VoicePlayer;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.VoiceRecorder;

import java.io.File;

public class VoiceUtils {
    String toChatUsername;
    TextView recordingHint;
    
    ImageView micImage;
    private PowerManager.WakeLock wakeLock;
    /**
     * Set once, when the shared recorder is first created, and returned by voiceFilePath.
     */
    private static String mVoiceFilePath = null;
    BaseActivity _activity;
    int chatType;
    private View recordingContainer;
    TextView recordingStop;
    static VoiceRecorder voiceRecorder;
    /**
     * The instance whose views and period the static handler uses. The constructor and activate
     * set it, so it must be set before the recorder posts messages.
     */
    static VoiceUtils _cur_inst = null;
    /**
     * Long.MAX_VALUE means no recording is timed. period's elapsed time then stays negative and
     * never triggers a split.
     */
    private long start = Long.MAX_VALUE;
    public static void activate(VoiceUtils obj) {
	_cur_inst = obj;
    }
    static Drawable[] micImages;
    /**
     * Created without an explicit Looper, so it runs on the thread whose Looper was current when
     * the class loaded. msg.what indexes micImages and must lie between 0 and 13.
     */
    private static Handler micImageHandler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
	    if (_cur_inst.micImage != null) {
		Drawable drawable = micImages[msg.what];
		_cur_inst.micImage.setImageDrawable(drawable);
		_cur_inst.period();
	    }
	}
    };
    public boolean Recording() {
	return voiceRecorder.isRecording();
    }
    /**
     * Stops and sends, never discards, then shows the stop label in place of the hint.
     */
    public void Stop(View v) {
	stop(v, false);
	AppUtils.setVisibleOrGone(recordingStop, true);
	AppUtils.setVisibleOrGone(recordingHint, false);
    }
    public void Start(View v) {
	// When not logged in, only SOUND_PTT_ERR plays and nothing is recorded.
	if (!AppUtils.checkLogin()) {
	    VoicePlayer.getInstance().playMedia(VoicePlayer.SOUND_PTT_ERR);
	    return;
	}
	// A press while recording, or on a view already pressed, acts as stop-and-send. Otherwise it
	// plays the start sound, starts recording and swaps the stop label for the hint.
	if (voiceRecorder.isRecording() || (v != null && v.isPressed())) {
	    stop(v, false);
	} else {
	    VoicePlayer.getInstance().playMedia(VoicePlayer.SOUND_PTT_START);
	    start(v);
	    AppUtils.setVisibleOrGone(recordingStop, false);
	    AppUtils.setVisibleOrGone(recordingHint, true);
	}
    }
    public boolean judgePTS() {
	if (TimeUtils.isExpired(start, 1L)) {
	    return true;
	}
	return false;
    }
    public class PressToSpeakListen implements View.OnTouchListener {
	boolean _fromTeam = false;
	public PressToSpeakListen(boolean fromTeam) {
	    _fromTeam = fromTeam;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
	    switch (event.getAction()) {
	    case MotionEvent.ACTION_DOWN:
		Start(v);
		return true;
	    case MotionEvent.ACTION_MOVE: {
		// A negative Y means the finger is above the view's top edge, which arms cancel. The hint
		// text and background change to match.
		if (event.getY() < 0) {
		    recordingHint.setText(BaseApplication.getInstance().getString(R.string.release_to_cancel));
		    recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
		} else {
		    recordingHint.setText(BaseApplication.getInstance().getString(R.string.move_up_to_cancel));
		    recordingHint.setBackgroundColor(Color.TRANSPARENT);
		}
		return true;
	    }
	    case MotionEvent.ACTION_UP:
		if (voiceRecorder.isRecording()) {
		    // Releasing above the view discards the clip, and releasing on it sends.
		    stop(v, event.getY() < 0);
		} else {
		    // With nothing recording, a normal listener shows the stop label again. A team
		    // listener also calls stop(v, true) and hides both labels.
		    if (!_fromTeam) {
			AppUtils.setVisibleOrGone(recordingStop, true);
			AppUtils.setVisibleOrGone(recordingHint, false);
		    } else {
			stop(v, true);
			AppUtils.setVisibleOrGone(recordingStop, false);
			AppUtils.setVisibleOrGone(recordingHint, false);
		    }
		}
		return true;
	    default:
		return false;
	    }
	}
    }
    public PressToSpeakListen newSpeakListener() {
	return new PressToSpeakListen(false);
    }
    public PressToSpeakListen newSpeakListener(boolean fromTeam) {
	return new PressToSpeakListen(fromTeam);
    }
    /**
     * Called on each handler message. After more than 61,000 ms it stops the recorder and sends
     * the clip if its length is positive, then restarts recording. start moves to now only when
     * something was sent, so with a length of 0 or less the next message splits again.
     */
    public void period() {
	if ((System.currentTimeMillis() - start) > 61 * 1000) {
	    int length = voiceRecorder.stopRecoding();
	    if (length > 0) {
		sendVoice(voiceRecorder.getVoiceFilePath(), voiceRecorder.getVoiceFileName(toChatUsername), Integer
			.toString(length), false);
		start = System.currentTimeMillis();
	    }
	    voiceRecorder.startRecording(null, toChatUsername, BaseApplication.getInstance());
	}
    }
    public VoiceUtils(BaseActivity activity, int chatType, String toChatUsername) {
	_cur_inst = this;
	_activity = activity;
	this.toChatUsername = toChatUsername;
	this.chatType = chatType;
	
	// The activity's layout must contain recording_container, recording_hint, recording_stop and
	// mic_image.
	recordingContainer = _activity.findViewById(R.id.recording_container);
	recordingHint = (TextView) _activity.findViewById(R.id.recording_hint);
	recordingStop = (TextView) _activity.findViewById(R.id.recording_stop);
	micImage = (ImageView) _activity.findViewById(R.id.mic_image);
	// Keeps the screen on, dimmed, while recording. start acquires it, and stop, stopAll and
	// start's failure path release it.
	wakeLock = ((PowerManager) activity.getSystemService(Context.POWER_SERVICE)).newWakeLock(
		PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
	if (null == micImages) {
	    micImages = new Drawable[] { activity.getResources().getDrawable(R.drawable.record_animate_01),
		    activity.getResources().getDrawable(R.drawable.record_animate_02),
		    activity.getResources().getDrawable(R.drawable.record_animate_03),
		    activity.getResources().getDrawable(R.drawable.record_animate_04),
		    activity.getResources().getDrawable(R.drawable.record_animate_05),
		    activity.getResources().getDrawable(R.drawable.record_animate_06),
		    activity.getResources().getDrawable(R.drawable.record_animate_07),
		    activity.getResources().getDrawable(R.drawable.record_animate_08),
		    activity.getResources().getDrawable(R.drawable.record_animate_09),
		    activity.getResources().getDrawable(R.drawable.record_animate_10),
		    activity.getResources().getDrawable(R.drawable.record_animate_11),
		    activity.getResources().getDrawable(R.drawable.record_animate_12),
		    activity.getResources().getDrawable(R.drawable.record_animate_13),
		    activity.getResources().getDrawable(R.drawable.record_animate_14), };
	}
	// Only the first instance creates the recorder, and later instances reuse it and its handler.
	if (voiceRecorder == null) {
	    voiceRecorder = new VoiceRecorder(micImageHandler);
	    mVoiceFilePath = voiceRecorder.getVoiceFilePath();
	}
    }
    public static String voiceFilePath() {
	return mVoiceFilePath;
    }
    private void start(View v) {
	// The time is stamped before the sdcard check, which may then return with a toast and no
	// recording.
	start = System.currentTimeMillis();
	if (!CommonUtils.isExitsSdcard()) {
	    BaseApplication.getInstance().showToastTextDefault("发送语音需要sdcard支持！");
	    return;
	}
	try {
	    if (v != null) v.setPressed(true);
	    wakeLock.acquire();
	    // Any voice playback is stopped before recording begins.
	    if (VoicePlayClickListener.isPlaying())
		VoicePlayClickListener.currentPlayListener.stopPlayVoice();
	    AppUtils.setVisibleOrGone(recordingContainer, true);
	    recordingHint.setText(BaseApplication.getInstance().getString(R.string.move_up_to_cancel));
	    recordingHint.setBackgroundColor(Color.TRANSPARENT);
	    // A recorder that is already running is left as it is, not restarted.
	    if (!voiceRecorder.isRecording())
		voiceRecorder.startRecording(null, toChatUsername, BaseApplication.getInstance());
	} catch (Exception e) {
	    // On failure, everything set up above is undone: the recording is discarded, the press and
	    // wake lock are released, the container is hidden and start is reset.
	    if (voiceRecorder.isRecording()) voiceRecorder.discardRecording();
	    if (v != null) v.setPressed(false);
	    if (wakeLock.isHeld()) wakeLock.release();
	    AppUtils.setVisibleOrGone(recordingContainer, false);
	    BaseApplication.getInstance().showToastResDefault(R.string.recoding_fail);
	    start = Long.MAX_VALUE;
	    return;
	}
    }
    /**
     * Releases the wake lock, stops playback and discards any recording in progress without
     * sending. start is not reset here.
     */
    public void stopAll() {
        if (wakeLock.isHeld())
            wakeLock.release();
        if (VoicePlayClickListener.isPlaying() && VoicePlayClickListener.currentPlayListener != null) {
            // 停止语音播放
            VoicePlayClickListener.currentPlayListener.stopPlayVoice();
        }

        try {
            // 停止录音
            if (voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
                AppUtils.setVisibleOrGone(recordingContainer, false);
            }
        } catch (Exception e) {
        }
    }
    final void stop(View v, boolean discard) {
	// start is reset first, so period stops splitting, before the UI, the wake lock and the
	// recorder are handled.
	start = Long.MAX_VALUE;
	if (v != null) v.setPressed(false);
	AppUtils.setVisibleOrGone(recordingContainer, false);
	if (wakeLock.isHeld()) wakeLock.release();
	if (discard) {
	    voiceRecorder.discardRecording();
	} else {
	    try {
		int length = voiceRecorder.stopRecoding();
		// A length of 0 or less counts as too short and plays SOUND_PTT_ERR.
		if (length > 0) {
		    sendVoice(voiceRecorder.getVoiceFilePath(), voiceRecorder.getVoiceFileName(toChatUsername), Integer
			    .toString(length), false);
		} else {
		    BaseApplication.getInstance().showToastTextDefault("录音时间太短");
		    VoicePlayer.getInstance().playMedia(VoicePlayer.SOUND_PTT_ERR);
		}
	    } catch (Exception e) {
		// On a stop or send error, a recorder still running is stopped and its clip is not sent.
		BaseApplication.getInstance().showToastTextDefault("发送失败，请检测服务器是否连接");
		if (voiceRecorder.isRecording()) voiceRecorder.stopRecoding();
		return;
	    }
	}
    }
    protected void sendVoice(String filePath, String fileName, String length, boolean isResend) {
	// A missing file sends nothing. The message joins the local conversation before sending;
	// SOUND_PTT_END plays on success, SOUND_PTT_ERR on error. Only CHATTYPE_GROUP is group chat.
	if (!(new File(filePath).exists())) {
	    return;
	}
	try {
	    final EMMessage message = EMMessage.createSendMessage(Type.VOICE);
	    if (chatType == ChatActivity.CHATTYPE_GROUP) { // 群聊
		message.setChatType(ChatType.GroupChat);
	    }
	    message.setReceipt(toChatUsername);
	    // length is the decimal duration text from stopRecoding. A non-numeric value throws, the
	    // empty catch below swallows it, and nothing is sent.
	    int len = Integer.parseInt(length);
	    VoiceMessageBody body = new VoiceMessageBody(new File(filePath), len);
	    message.addBody(body);
	    EMChatManager.getInstance().getConversation(toChatUsername).addMessage(message);
	    EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
		@Override
		public void onSuccess() {
		    VoicePlayer.getInstance().playMedia(VoicePlayer.SOUND_PTT_END);
		}
		@Override
		public void onProgress(int progress, String status) {
		}
		@Override
		public void onError(int code, String message) {
		    VoicePlayer.getInstance().playMedia(VoicePlayer.SOUND_PTT_ERR);
		}
	    });

	} catch (Exception e) {
	}
    }
    public VoiceRecorder voiceRecorder() {
	return voiceRecorder;
    }
}
