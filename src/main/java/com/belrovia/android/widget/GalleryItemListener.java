package com.belrovia.android.widget;

/**
 * Told when a TosGallery comes to rest on an item.
 */
public interface GalleryItemListener {
	void onGalleryItemSelected(TosGallery gallery);
}
