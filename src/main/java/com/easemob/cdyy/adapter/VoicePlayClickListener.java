/*
 * Plays one voice chat message when its bubble is tapped, with one MediaPlayer per listener, while
 * the static fields isPlaying, currentPlayListener and currentMessage track which listener is
 * playing across all bubbles. A tap calls play(), which first stops whichever listener is playing.
 * If that listener was playing this same message, the tap acts as a stop toggle and returns.
 * Otherwise sent messages play from their local file, received ones play only once downloaded, and
 * failed downloads are fetched again in the background. playVoice routes audio by the speaker
 * setting and headset state, starts the icon animation and marks received messages acked and
 * listened; completion or stopPlayVoice resets the icon, the static flag and the activity's
 * playMsgId, then refreshes the adapter.
 */
package com.easemob.cdyy.adapter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.bolaa.ichehi.R;
import com.belrovia.android.util.AppPrefs;
import com.belrovia.android.util.HeadsetPlugReceiver;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.cdyy.activity.ChatActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;

/**
 * 声音播放监听器, 每条message对率一个监听器
 * 
 */
public class VoicePlayClickListener implements View.OnClickListener {

	EMMessage message;
	VoiceMessageBody voiceBody;
	ImageView iv_read_status;// 语音消息阅读状态标志
	BaseAdapter adapter;
	ImageView voiceIconView;

	private AnimationDrawable voiceAnimation = null;
	MediaPlayer mediaPlayer=null;
	BluetoothAdapter bluetoothAdapter;
	private int bluetoothFlag=-1;
	AudioManager audioManager=null;
	private EMMessage.ChatType chatType;
	Activity activity;
	/**
	 * Shared by all listeners; onClick sets it false when a tap stops playback and true otherwise,
	 * and autoPlay() combines it with the saved preference.
	 */
	private static boolean autoPlay=true;
	private static boolean isPlaying=false;
	/**
	 * Assigned in playVoice once prepare succeeds; play() calls stopPlayVoice on it whenever
	 * isPlaying is true, so it must be non-null then.
	 */
	public static VoicePlayClickListener  currentPlayListener=null;
	private static final String TAG="VoicePlayClickListener";
	static EMMessage currentMessage=null;
	private OnCompleteListener onCompleteListener;

	/**
	 * Casting the body requires the message to carry a voice body; the chat type is cached so that
	 * read receipts can be skipped for group chats.
	 */
	public VoicePlayClickListener(EMMessage message, ImageView v,ImageView iv_read_status, BaseAdapter adapter, Activity activity,String username) {
		this.message = message;
		voiceBody = (VoiceMessageBody) message.getBody();
		this.iv_read_status = iv_read_status;
		this.adapter = adapter;
		this.voiceIconView = v;
		this.activity=activity;
		 bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
		chatType=message.getChatType();
	}
	public static void autoPlay(boolean enabled){
		autoPlay=enabled;
	}
	public static boolean autoPlay(){
		// True only when both the static flag and the stored preference are enabled.
		return autoPlay&&AppPrefs.sharedInstance().autoPlay();
	}
    public static  boolean isPlaying(){
    	return isPlaying;
    }
	/**
	 * Sets the stream type on mediaPlayer, so the player must already exist; playVoice creates it
	 * just before calling this.
	 */
	private void setPlayer(AudioManager am,boolean speakerOn,int mode,int streamType){
		am.setSpeakerphoneOn(speakerOn);
		am.setMode(mode);
		mediaPlayer.setAudioStreamType(streamType);
	}
	private void showAnimation() {
		// 播放动画
		if (message.direct == EMMessage.Direct.RECEIVE) {
			voiceIconView.setImageResource(R.anim.voice_from_icon);
		} else {
			voiceIconView.setImageResource(R.anim.voice_to_icon);
		}
		// The cast requires both icon resources to be animation drawables.
		voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
		voiceAnimation.start();
	}
	private void stopAnimiation() {
		if (null != voiceAnimation) {
			voiceAnimation.stop();
		}
		// 停止动画
		if (message.direct == EMMessage.Direct.RECEIVE) {
			voiceIconView.setImageResource(R.drawable.chatfrom_voice_playing);
		} else {
			voiceIconView.setImageResource(R.drawable.chatto_voice_playing);
		}
	
	}
	
	public void closeMediaPlayer(){
     if(mediaPlayer!=null){
    	mediaPlayer.release();
    	mediaPlayer=null;
     }
	}
	
	@Override
	public void onClick(View v) {
		if(isPlaying){
			autoPlay=false;
		}else{
			autoPlay=true;
		}
		play();
	}
	
	public void play(){
		if(isPlaying){
			currentPlayListener.stopPlayVoice();
			if(currentMessage!=null){
				// A second tap on the message that is already playing just stops it and clears
				// currentMessage, so the next tap starts it again.
				if(currentMessage.hashCode()==message.hashCode()){
					currentMessage=null;
					return;
				}
			}
			
		}
		if (message.direct == EMMessage.Direct.SEND) {
			// 本地音频直接播放
			playVoice(voiceBody.getLocalUrl());
		} else {
			// A received voice message plays only once its download has succeeded and the local
			// file exists; otherwise nothing happens.
			if (message.status == EMMessage.Status.SUCCESS) {
			
				File file = new File(voiceBody.getLocalUrl());
				if (file.exists() && file.isFile()){
					playVoice(voiceBody.getLocalUrl());
				}

			} else if (message.status == EMMessage.Status.INPROGRESS) {
				Toast.makeText(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT).show();
			} else if (message.status == EMMessage.Status.FAIL){
				Toast.makeText(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT).show();
				// 重新下载语音
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						// The fetch runs off the UI thread; onPostExecute runs back on it, so the
						// adapter refresh can show the message's new status.
						EMChatManager.getInstance().asyncFetchMessage(message);
						return null;
					}
					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						adapter.notifyDataSetChanged();
					};
				}.execute();
			}
		}
	}
	public void playControl(){
		
		// Acts only while a player and audio manager exist. The current position, in milliseconds,
		// is saved before release, and playVoice rebuilds the player so that the present speaker
		// or headset routing is reapplied from that point.
		if(mediaPlayer!=null&&audioManager!=null){
			int position=mediaPlayer.getCurrentPosition();
			mediaPlayer.stop();
			closeMediaPlayer();
			playVoice(voiceBody.getLocalUrl(),position);
		}
	}

	public void playVoice(String filePath){
		playVoice(filePath, 0);
	}
	// 播放语音 1.本地是否存在 2.播放
	public void playVoice(String filePath,int position) {
		// Returns silently for a missing file. The cast below requires the host activity to be a
		// ChatActivity.
		if (!(new File(filePath).exists())) {
			return;
		}
		((ChatActivity)activity).playMsgId= message.getMsgId();
		
		audioManager = (AudioManager) activity
				.getSystemService(Context.AUDIO_SERVICE);
		mediaPlayer = new MediaPlayer();
		// Speaker setting on with no headset plugged in gives the loudspeaker in normal mode on
		// the ring stream; every other case gives the earpiece in call mode on the voice call
		// stream.
		if(HXSDKHelper.getInstance().getModel().getSettingMsgSpeaker()){
			if(HeadsetPlugReceiver.getInstance().isPlugged()){
				setPlayer(audioManager, false,AudioManager.MODE_IN_CALL, AudioManager.STREAM_VOICE_CALL);
			}else{
				setPlayer(audioManager, true,AudioManager.MODE_NORMAL, AudioManager.STREAM_RING);
			}
		}else{
			setPlayer(audioManager, false,AudioManager.MODE_IN_CALL, AudioManager.STREAM_VOICE_CALL);
		}
		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {//播放结束
					closeMediaPlayer();
					stopPlayVoice();
				}
			});
			// These are set only after prepare succeeds. Any exception is caught and leaves the
			// static state unchanged.
			isPlaying=true;
			currentPlayListener=this;
			currentMessage=message;
			// Position 0 plays from the start; a positive value resumes at that offset.
			if(position>0){
				mediaPlayer.seekTo(position);
			}
			mediaPlayer.start();
			showAnimation();
			// 如果是接收的消息
			if (message.direct == EMMessage.Direct.RECEIVE) {
				try {
					// The message is acked once; group chats are only marked locally, without
					// sending a receipt. If sending throws, the flag is reset so a later play
					// tries again.
					if (!message.isAcked) {
						message.isAcked = true;
						// 告知对方已读这条消息
						if(chatType!=EMMessage.ChatType.GroupChat)
						EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
					}
				} catch (Exception e) {
					message.isAcked = false;
				}
				// The listened state is recorded only when the unread indicator is present and
				// visible.
				if (!message.isListened() && iv_read_status != null && iv_read_status.getVisibility() == View.VISIBLE) {
					// 隐藏自己未播放这条语音消息的标志
					iv_read_status.setVisibility(View.INVISIBLE);
					EMChatManager.getInstance().setMessageListened(message);
				}
			}

		} catch (Exception e) {
			// Any setup failure releases the player and shows a failure toast.
			closeMediaPlayer();
			Toast.makeText(activity, "语音播放失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	
	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
		this.onCompleteListener = onCompleteListener;
	}
	public void startView() {
		showAnimation();
	}

	public void stopView() {
		stopAnimiation();
	}
	 public interface OnCompleteListener{
		   public void onCompletion();
	   }
	/**
	 * Requires that showAnimation has already run on this listener, since voiceAnimation is used
	 * without a null check.
	 */
	public  void stopPlayVoice() {
		// 停止动画
		voiceAnimation.stop();
		if (message.direct == EMMessage.Direct.RECEIVE) {
			voiceIconView.setImageResource(R.drawable.chatfrom_voice_playing);
		} else {
			voiceIconView.setImageResource(R.drawable.chatto_voice_playing);
		}
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		isPlaying=false;
		ChatActivity ca=((ChatActivity)activity);
		ca.playMsgId=null;
		// Refreshing the adapter redraws the rows now that playMsgId is cleared.
		adapter.notifyDataSetChanged();
	}
	
	interface OnVoiceStopListener{
		public void onStart();
		public void onStop();
	}
}
