package com.belrovia.android.swipecards;

/**
 * 卡片滑动回调接口
 */

public interface SwipeCallback {
    /**
     * 向左滑动
     */
    void onSwipeLeft(long gCount);
    /**
     * 向右滑动
     */
    void onSwipeRight(long gCount);
}
