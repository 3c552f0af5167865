package com.easemob.chat;

/** Stand-in for the hosted chat service's SDK: the content of a message. */
public abstract class MessageBody {
}
