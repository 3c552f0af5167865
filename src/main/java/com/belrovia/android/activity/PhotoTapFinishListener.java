/*
 * Closes the image viewer on any tap on the photo; the tap position is ignored.
 */
package com.belrovia.android.activity;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

final class PhotoTapFinishListener implements OnPhotoTapListener {

    final ImageShowActivity activity;

    PhotoTapFinishListener(ImageShowActivity a) {
        super();
        this.activity = a;
    }

    @Override
    public final void onPhotoTap(View view, float x, float y) {
        activity.finish();
    }

}
