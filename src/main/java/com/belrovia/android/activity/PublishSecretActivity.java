/*
 * Publishes a secret through the base flow, showing the operation bar template and a tip saying
 * readers only learn that a workplace or a friend posted it.
 */
package com.belrovia.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bolaa.ichehi.R;
import com.belrovia.android.BasePublishActivity;

/**
 * 发布秘密界面
 */
public class PublishSecretActivity extends BasePublishActivity {

    @Override
    protected final void loadData() {
        super.loadData();

        setTitleText("发布秘密");

        final View secret = headerContainer.findViewById(R.id.publish_operationbar_template);
        if (secret != null) {
            secret.setVisibility(View.VISIBLE);
        }

        publishTip.setText("看到这条秘密的人只知道是厂里或朋友发出的，但不会知道具体是谁发的。");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClickTitleRightButton(View v) {
        // Publishing is refused only when the text is empty and imageId is 0; either one alone is
        // enough.
        if (TextUtils.isEmpty(contentText.getText()) && imageId == 0) {
            showCustomToast("请选择图片或输入文字");
        } else {
            super.onClickTitleRightButton(v);
        }
    }

}
