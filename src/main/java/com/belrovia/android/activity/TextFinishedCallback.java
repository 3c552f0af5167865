/*
 * Callback for finished text input. The boolean result tells whether the text was accepted.
 */
package com.belrovia.android.activity;

public interface TextFinishedCallback
{
  public boolean onTextFinished(String text);
}
