/*
 * Animates a zoom by recomputing the scale from wall-clock time on each run. It reposts itself
 * through the view's handler until 300 ms have passed, calling zoomTo on the same pivot every
 * frame.
 */
package com.belrovia.android.view;

final class AnimatedZoomRunnable implements Runnable {
    private final float centerX;
    private final float centerY;
    private final float scaleDelta;
    private final float startScale;
    private final long startTimeMs;
    final ImageViewTouchBase view;
    private final float durationMs = 300F;

    AnimatedZoomRunnable( ImageViewTouchBase imageViewTouchBase, long startTime, float initialScale,
            float delta, float pivotX, float pivotY) {
        view = imageViewTouchBase;
        startTimeMs = startTime;
        startScale = initialScale;
        scaleDelta = delta;
        centerX = pivotX;
        centerY = pivotY;
    }

    public void run() {
        long now = System.currentTimeMillis();
        // Capping at durationMs makes the last frame land exactly on the final scale and ends the
        // reposting.
        float elapsed = Math.min(durationMs, now - startTimeMs);
        // scaleDelta is a change per millisecond: start 1.0 with delta 0.005 reaches 2.5 after 300
        // ms.
        float scale = startScale + scaleDelta * elapsed;
        view.zoomTo(scale, centerX, centerY);
        if (elapsed < durationMs) {
            view.handler.post(this);
        }
    }
}
