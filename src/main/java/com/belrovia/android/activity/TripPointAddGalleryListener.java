/*
 * Turns a wheel selection on the trip point add screen into a call on the activity: it finds which
 * of the day, hour or minute wheels fired, takes the item at the selected index from that wheel's
 * list, and passes its itemId to the matching static setter.
 */
package com.belrovia.android.activity;

import com.belrovia.android.widget.GalleryItemListener;
import com.belrovia.android.widget.TosGallery;

/**
 * 日期改变监听器
 * 
 *
 */
final class TripPointAddGalleryListener implements GalleryItemListener {
    final TripPointAddActivity activity;
    
    TripPointAddGalleryListener(TripPointAddActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public final void onGalleryItemSelected(TosGallery gallery) {
		int selectedIndex = gallery.getSelectedIndex();

		// Wheels are matched by reference, so a gallery that is none of the three is ignored; the
		// selected index must be a valid position in the matching list.
		if (gallery == activity.dayWheel) {
			TripPointAddGalleryItem item = (TripPointAddGalleryItem) activity.dayItems.get(selectedIndex);
			TripPointAddActivity.setSelectedDay(activity, item.itemId);
		}
		else if (gallery == activity.hourWheel) {
			TripPointAddGalleryItem item = (TripPointAddGalleryItem) activity.hourItems.get(selectedIndex);
			TripPointAddActivity.setSelectedHour(activity, item.itemId);
		}
		else if (gallery == activity.minuteWheel) {
			TripPointAddGalleryItem item = (TripPointAddGalleryItem) activity.minuteItems.get(selectedIndex);
			TripPointAddActivity.setSelectedMinute(activity, item.itemId);
		}
	}
}
