/*
 * Callback for the chat history popup's two actions; each method receives the tapped view.
 */
package com.belrovia.android.popupwindow;

import android.view.View;

public interface ChatHistoryListener {

	public abstract void onReadAll(View v);
	public abstract void onClear(View v);
}
