/*
 * Long-pressing a view passes deleteImageButton with true to CommentAddActivity.showCtrl.
 */
package com.belrovia.android.activity;

import android.view.View;

/** 长按显示删除图片按钮 */
final class CommentLongClickListener implements View.OnLongClickListener {
    
    final CommentAddActivity activity;
    
    CommentLongClickListener(CommentAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        CommentAddActivity.showCtrl(activity.deleteImageButton, true);
        // Returning false leaves the long press unconsumed, so a normal click can still follow it.
        return false;
    }
    
}
