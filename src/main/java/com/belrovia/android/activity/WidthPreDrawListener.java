/*
 * Records dotIndicator's current width into the activity's dotWidth before each draw.
 */
package com.belrovia.android.activity;

import android.view.ViewTreeObserver;

/**绘制前记录指示器宽度*/
final class WidthPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    
    final WelcomeActivity activity;
    
    WidthPreDrawListener(WelcomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onPreDraw() {
        activity.dotWidth = activity.dotIndicator.getWidth();
        // Returning true lets the draw go ahead; the listener is not removed here, so the width is
        // read again before every draw.
        return true;
    }
}
