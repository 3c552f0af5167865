package com.easemob;

/** Stand-in for the hosted chat service's SDK: the callback of one chat operation. */
public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
