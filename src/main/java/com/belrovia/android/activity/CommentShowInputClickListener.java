/*
 * On click, showCtrl gets true for addImageButton and false for imageView and deleteImageButton,
 * then hideInput is called on the activity.
 */
package com.belrovia.android.activity;

import android.view.View;

/** 移除图片，恢复添加按钮 */
final class CommentShowInputClickListener implements View.OnClickListener {
    
    final CommentAddActivity activity;
    
    CommentShowInputClickListener(CommentAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommentAddActivity.showCtrl(activity.addImageButton, true);
        CommentAddActivity.showCtrl(activity.imageView, false);
        CommentAddActivity.showCtrl(activity.deleteImageButton, false);
        CommentAddActivity.hideInput(activity);
    }
}
