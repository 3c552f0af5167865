package com.easemob.chat;

import java.io.File;

/** Stand-in for the hosted chat service's SDK: a recorded voice file and its length in seconds. */
public class VoiceMessageBody extends FileMessageBody {
	private final int length;

	public VoiceMessageBody(File file, int length) {
		super(file);
		this.length = length;
	}

	public int getLength() {
		return length;
	}
}
