/*
 * Passes false for deleteImageButton to showCtrl when a touch begins, the reverse of what
 * CommentLongClickListener passes on a long press.
 */
package com.belrovia.android.activity;

import android.view.MotionEvent;
import android.view.View;

/** 按下时隐藏删除图片按钮 */
final class CommentTouchListener implements View.OnTouchListener {
    
    final CommentAddActivity activity;
    
    CommentTouchListener(CommentAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            CommentAddActivity.showCtrl(activity.deleteImageButton, false);
            break;
        }
        // Returning false leaves the event unconsumed, so the view's own click and long-press
        // handling still run.
        return false;
    }

}
