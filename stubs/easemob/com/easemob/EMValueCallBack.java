package com.easemob;

/** Stand-in for the hosted chat service's SDK: the callback of a chat operation that gives a value. */
public interface EMValueCallBack<T> {
	void onSuccess(T value);

	void onError(int code, String message);
}
