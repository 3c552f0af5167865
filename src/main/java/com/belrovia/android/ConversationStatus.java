/*
 * Three conversation states: nothing, loginerr and noconversation.
 */
package com.belrovia.android;

public enum ConversationStatus {
    nothing,
    loginerr,
    noconversation
}
