package com.belrovia.android.api;

/**
 * Reply to a comment post; carries only what BaseResult declares.
 */
public final class CommentPostResponse extends BaseResult {
}
