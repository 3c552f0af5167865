package com.easemob.chat;

import com.easemob.EMCallBack;

import java.io.File;

/**
 * Stand-in for the hosted chat service's SDK: a message carrying a file. Sender and receiver are on
 * this device, so the file is always local; a "download" only checks that it is there.
 */
public abstract class FileMessageBody extends MessageBody {
	final String localUrl;
	EMCallBack downloadCallback;

	FileMessageBody(File file) {
		localUrl = file.getAbsolutePath();
	}

	public String getLocalUrl() {
		return localUrl;
	}

	/** Called when EMChatManager.asyncFetchMessage has fetched the file. */
	public void setDownloadCallback(EMCallBack callback) {
		downloadCallback = callback;
	}
}
