/*
 * Publishes a card through the base publish flow; loadData only sets the title, the text hint, a
 * header background decoded from imagePath and an empty publish tip, while creation and the
 * publish button defer to the base class.
 */
package com.belrovia.android.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BasePublishActivity;

/**
 * 发布名片页面
 */
public class PublishCardActivity extends BasePublishActivity {

    @Override
    protected final void loadData() {
        super.loadData();
        app();
        setTitleText("发布");

        final TextView secret = (TextView)header.findViewById(R.id.secret_content_text);
        if (secret != null) {
            secret.setHint("可添加简短文字");
        }

        if (!TextUtils.isEmpty(imagePath)) {
            // createFromPath gives null for a file it cannot decode, and the header then keeps its
            // current background.
            final Drawable drawable = Drawable.createFromPath(imagePath);
            if (drawable != null) {
                header.setBackgroundDrawable(drawable);
            }
        }

        publishTip.setText("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClickTitleRightButton(View v) {
        super.onClickTitleRightButton(v);
    }

}
