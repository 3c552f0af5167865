package com.easemob.exceptions;

/** Stand-in for the hosted chat service's SDK: a chat operation was refused. */
public class EaseMobException extends Exception {
	public EaseMobException(String message) {
		super(message);
	}
}
