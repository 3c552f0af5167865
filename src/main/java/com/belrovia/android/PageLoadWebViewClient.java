/*
 * Drives a web activity's loading indicator and in-app commands from WebView callbacks. Page start
 * shows the indicator and refreshes the title; page finish hides it and sets up the close button.
 * URLs holding the configured command prefix are handed to BaseWebActivity.processICmd, and a
 * handled command stops loading.
 */
package com.belrovia.android;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrovia.android.util.SysIniManager;

final class PageLoadWebViewClient extends WebViewClient {

    final BaseWebActivity activity;

    PageLoadWebViewClient(BaseWebActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        activity.loadingIndicator.setVisibility(View.GONE);
        activity.setupCloseButton();
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        activity.loadingIndicator.setVisibility(View.VISIBLE);
        activity.refreshTitle();
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any SSL error cancels the request, so that page does not load.
        handler.cancel();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        String cmd = null;
        // The in-app command follows the command prefix and one separator character
        if (!TextUtils.isEmpty(url)) {
            String lowUrl = url.toLowerCase();

            int index = lowUrl.indexOf(SysIniManager.getInstance().getIcmdPrefix());
            // The prefix is found in a lowercase copy, but the command is cut from the original
            // URL and keeps its case. With a 5-character prefix at index 0, a 6-character URL
            // passes the check but yields an empty cmd, which is skipped below.
            if (index >= 0 && index + SysIniManager.getInstance().getIcmdPrefix().length() < url.length()) {
                cmd = url.substring(index + SysIniManager.getInstance().getIcmdPrefix().length() + 1);
            }
        }

        boolean blRet = false;

        if (!TextUtils.isEmpty(cmd)) {
            blRet = BaseWebActivity.processICmd(activity, cmd);

            if (blRet)
                activity.webView.stopLoading();
        }

        // True keeps the WebView from loading the URL; otherwise the default decision applies.
        return blRet ? true : super.shouldOverrideUrlLoading(view, url);
    }
}
