/*
 * Shows a message next to a spinning icon. The constructor sets the layout, loads the animation
 * into the icon, starts it at once and shows the message. setMessage replaces the text later.
 */
package com.belrovia.android.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.bolaa.ichehi.R;
import com.belrovia.android.GenericDialog;
import com.belrovia.android.view.HandyTextView;

/**
 * 加载Dialog
 */
public final class LoadingDialog extends GenericDialog {
    private HandyTextView textView;
    private ImageView icon;
    private String message;

    public LoadingDialog(Context context, String message) {
        super(context);
        this.message = message;

        setContentView(R.layout.common_flipping_loading_diloag);

        icon = (ImageView) findViewById(R.id.loadingdialog_fiv_icon);
        icon.setImageResource(R.anim.loading_wheel);

        // The cast needs the resource to yield an AnimationDrawable, and such a drawable does not
        // play until start is called.
        AnimationDrawable drawable = (AnimationDrawable) icon.getDrawable();
        drawable.start();

        textView = (HandyTextView) findViewById(R.id.loadingdialog_htv_text);
        textView.setText(this.message);
    }

    public final void setMessage(String message) {
        this.message = message;
        textView.setText(this.message);
    }

    @Override
    public final void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }
}
