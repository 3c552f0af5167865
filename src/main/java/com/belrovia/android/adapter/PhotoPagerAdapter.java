/*
 * Pager adapter showing photos as zoomable PhotoView pages, each loading the imageUrl of a
 * TripEntity2. A page is built per position and removed on destroy, and the page key is the view
 * itself.
 */
package com.belrovia.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.TripEntity2;
import uk.co.senab.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public final class PhotoPagerAdapter extends PagerAdapter {

    private List photos = new ArrayList();

    private String baseUrl;

    public PhotoPagerAdapter(List photos, String baseUrl) {
        // A null list keeps the empty ArrayList, so the count is 0.
        if (photos != null)
            this.photos = photos;

        this.baseUrl = baseUrl;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final int getCount() {
        // More than one photo pages endlessly
        return photos.size() > 1 ? Integer.MAX_VALUE : photos.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        PhotoView imageView = new PhotoView(container.getContext());
        // Modulo maps the large virtual position onto a real photo: with 3 photos, position 7
        // shows index 1. An empty list reports a count of 0, so this is not reached.
        TripEntity2 data = (TripEntity2) photos.get(position % photos.size());

        if (data != null) {

            ApiClient.createInstance().showAvatar(data.imageUrl, imageView);
        }

        container.addView(imageView, android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.FILL_PARENT);

        return imageView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the view itself as the key.
        return view == object;
    }
}
