package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Stand-in for the map SDK's marker image factory.
 */
public final class BitmapDescriptorFactory {
    /**
     * Only the id is kept; the SDK decodes the image at this call.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(Integer.valueOf(resourceId));
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(view);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
