/*
 * Volley ImageLoader callback that shows a loaded bitmap in the bound ImageView or falls back to a
 * resource id, turning mosaic on only for a MosaicImageView that received a real bitmap.
 */
package com.belrovia.android.api;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.belrovia.android.view.MosaicImageView;

final class ImageViewListener implements ImageLoader.ImageListener {
    private final int errorRes;
    private final ImageView imageView;
    private final int placeholderRes;
    
    ImageViewListener(int defaultImageResId, ImageView imageView, int errorImageResId) {
        placeholderRes = defaultImageResId;
        this.imageView = imageView;
        errorRes = errorImageResId;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
    	// On failure the default (placeholder) resource is shown, and only when it is non-zero;
    	// otherwise the view is left as it was.
    	if (placeholderRes != 0) {
    		if (imageView instanceof MosaicImageView)
    			((MosaicImageView)imageView).setMosaicEnabled(false);
            imageView.setImageResource(placeholderRes);
    	}
    }

    @Override
    public final void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
    	if (response.getBitmap() != null) {
    		if (imageView instanceof MosaicImageView)
    			((MosaicImageView)imageView).setMosaicEnabled(true);
            imageView.setImageBitmap(response.getBitmap());
    	} else if (errorRes != 0) {
    		if (imageView instanceof MosaicImageView)
    			((MosaicImageView)imageView).setMosaicEnabled(false);
        	imageView.setImageResource(errorRes);
    	}
    }
}
