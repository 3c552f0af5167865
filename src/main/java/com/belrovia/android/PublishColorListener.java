/*
 * Dialog click listener that applies a preset background color to a publish activity. It stores
 * the index, sets the header background from CardBinder.resIdAt, and clears the image id and path.
 * The index fixed at construction is used, not the clicked item.
 */
package com.belrovia.android;

import android.content.DialogInterface;

import com.belrovia.android.util.CardBinder;

final class PublishColorListener implements DialogInterface.OnClickListener {
    private final int colorIndex;

    PublishColorListener(BasePublishActivity activity, int colorIndex) {
        super();
        this.activity = activity;
        this.colorIndex = colorIndex;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.backgroundIndex = this.colorIndex;
        activity.header.setBackgroundResource(CardBinder.resIdAt(this.colorIndex));
        activity.imageId = 0;
        activity.imagePath = null;
    }

    final BasePublishActivity activity;
}
