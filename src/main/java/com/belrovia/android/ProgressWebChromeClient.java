/*
 * Forwards page-load progress to the default WebChromeClient handling, keeping the web activity it
 * was created for.
 */
package com.belrovia.android;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressWebChromeClient extends WebChromeClient {

    final BaseWebActivity activity;

    ProgressWebChromeClient(BaseWebActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
