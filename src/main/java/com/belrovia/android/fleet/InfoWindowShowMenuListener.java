/*
 * Info-window click handler that, outside playback mode, shows a MarkerMenu in track mode, which
 * adds a refresh entry and, with more than two track points, a playback entry.
 */
package com.belrovia.android.fleet;

import com.baidu.mapapi.map.InfoWindow;

final class InfoWindowShowMenuListener implements InfoWindow.OnInfoWindowClickListener {
    final TeamBaseActivity activity;

    InfoWindowShowMenuListener(TeamBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInfoWindowClick() {
        if (!activity.playbackMode) {
            MarkerMenu markerMenu = new MarkerMenu(activity);
            markerMenu.show(activity, true);
        }
    }
}
