package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the hosted chat service's SDK: records a voice message (AMR) through Android's
 * MediaRecorder into PathUtil's voice folder. While recording, the handler gets the microphone
 * level 0..13 as msg.what ten times a second.
 */
public class VoiceRecorder {
	private static final String TAG = "VoiceRecorder";
	private final Handler handler;
	private MediaRecorder recorder;
	private File file;
	private long startTime;

	public VoiceRecorder(Handler handler) {
		this.handler = handler;
	}

	/** Starts recording a message to the user; the app key is not needed here. Gives the file's path. */
	public synchronized String startRecording(String appKey, String toChatUsername, Context context) {
		file = new File(PathUtil.getInstance().getVoicePath(context), getVoiceFileName(toChatUsername));
		final MediaRecorder started = new MediaRecorder();
		started.setAudioSource(MediaRecorder.AudioSource.MIC);
		started.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		started.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		started.setAudioChannels(1);
		started.setAudioSamplingRate(8000);
		started.setAudioEncodingBitRate(64);
		started.setOutputFile(file.getAbsolutePath());
		try {
			started.prepare();
		} catch (IOException e) {
			EMLog.e(TAG, "prepare failed: " + e);
			started.release();
			return null;
		}
		started.start();
		recorder = started;
		startTime = System.currentTimeMillis();
		new Thread(new Runnable() {
			public void run() {
				while (true) {
					synchronized (VoiceRecorder.this) {
						if (recorder != started) {
							return;
						}
						handler.sendEmptyMessage(Math.min(13, started.getMaxAmplitude() * 13 / 0x7FFF));
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}).start();
		return file.getAbsolutePath();
	}

	public synchronized boolean isRecording() {
		return recorder != null;
	}

	/** Stops recording and frees the recorder; false when nothing usable was recorded. */
	private boolean release() {
		boolean stopped = true;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// MediaRecorder.stop throws when no audio was taken yet
			stopped = false;
		}
		recorder.release();
		recorder = null;
		return stopped;
	}

	/** Stops and gives the length in seconds; 0 (and the file is dropped) when under a second. */
	public synchronized int stopRecoding() {
		if (recorder == null) {
			return 0;
		}
		int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
		if (!release() || seconds < 1) {
			file.delete();
			return 0;
		}
		return seconds;
	}

	/** Stops a recording in progress and deletes its file. */
	public synchronized void discardRecording() {
		if (recorder != null) {
			release();
			file.delete();
		}
	}

	public synchronized String getVoiceFilePath() {
		return file == null ? null : file.getAbsolutePath();
	}

	public String getVoiceFileName(String uid) {
		return uid + System.currentTimeMillis() + ".amr";
	}
}
