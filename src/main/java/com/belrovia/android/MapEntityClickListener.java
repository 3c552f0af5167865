/*
 * On click, resets the activity's shared static map entity to a fresh BaiduMapEntity, then redraws
 * the marker from it.
 */
package com.belrovia.android;

import android.view.View;

import com.belrovia.android.entity.BaiduMapEntity;

final class MapEntityClickListener implements View.OnClickListener {
    final MapBaseActivity activity;

    MapEntityClickListener(MapBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MapBaseActivity.entity = new BaiduMapEntity();
        activity.refreshMarker();
    }
}
