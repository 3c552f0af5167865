/*
 * Popup menu for a web activity offering reload, open in an external app, and copy URL. The
 * constructor inflates the menu layout at the given width with wrap-content height. initViews
 * binds the three text views and initEvents makes this popup their click listener, so initEvents
 * needs initViews to have run first.
 */
package com.belrovia.android;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bolaa.ichehi.R;
import com.belrovia.android.popupwindow.BasePopupWindow;
import com.belrovia.android.view.HandyTextView;

final class WebMoreMenuPopup extends BasePopupWindow implements View.OnClickListener {

    private HandyTextView refreshView;

    private HandyTextView browseView;

    private HandyTextView copyView;

    public WebMoreMenuPopup(BaseWebActivity activity, Context context, int width) {
        super(LayoutInflater.from(context).inflate(R.layout.webview_more_menu, null),
                width, ViewGroup.LayoutParams.WRAP_CONTENT);

        this.activity = activity;

        setAnimationStyle(R.style.Popup_Animation_Alpha);
    }

    @Override
    public final void init() {
    }

    @Override
    public final void initEvents() {
        refreshView.setOnClickListener(this);
        browseView.setOnClickListener(this);
        copyView.setOnClickListener(this);
    }

    @Override
    public final void initViews() {
        refreshView = (HandyTextView) findViewById(R.id.wmm_refresh);
        browseView = (HandyTextView) findViewById(R.id.wmm_browse);
        copyView = (HandyTextView) findViewById(R.id.wmm_copyurl);
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onClick(View v) {
        // Every click, including an id not listed, reaches dismiss() after the switch.
        switch (v.getId()) {
            case R.id.wmm_refresh:

                activity.webView.reload();
                break;

            case R.id.wmm_browse: {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The URL is read at click time and handed to whatever app handles ACTION_VIEW for
                // it.
                intent.setData(Uri.parse(activity.webView.getUrl()));
                activity.startActivity(intent);
            }
            break;

            case R.id.wmm_copyurl:

                ((ClipboardManager) activity.getSystemService("clipboard"))
                        .setText(activity.webView.getUrl());
                // The deprecated text clipboard API used just above is why this method suppresses
                // deprecation warnings.
                activity.showShortToast("已复制");
                break;
        }

        dismiss();
    }

    final BaseWebActivity activity;
}
