/*
 * Tracks the welcome pager: each selected page animates the dot indicator and is stored in
 * currentPage. Reaching the last guide layout swaps the skip control for the enter control.
 */
package com.belrovia.android.activity;

import com.bolaa.ichehi.R;

/**页面改变事件*/
final class WelcomePageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    
    final WelcomeActivity activity;
    
    WelcomePageChangeListener(WelcomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onPageSelected(int position) 
    {
        WelcomeActivity.animateDot(activity, position);
        // The last page is guideLayouts.length - 1; with 4 layouts, position 3 hides skip and
        // shows enter.
        if(position == (activity.guideLayouts.length - 1)) {
            WelcomeActivity.showCtrl(activity.findViewById(R.id.iv_welcome_skip), 
                    false);
            WelcomeActivity.showCtrl(activity.findViewById(R.id.tv_welcome_enter), 
                    true);
        }
        
        // Stored after the dot animation, so animateDot runs while currentPage still holds the
        // previous page.
        activity.currentPage = position;
    }

    @Override
    public void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }
}
