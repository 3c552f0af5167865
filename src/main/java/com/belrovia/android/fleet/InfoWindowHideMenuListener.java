/*
 * Info-window click handler that, outside playback mode, shows a MarkerMenu with track mode off,
 * so the menu offers only the navigation entry.
 */
package com.belrovia.android.fleet;

import com.baidu.mapapi.map.InfoWindow;

final class InfoWindowHideMenuListener implements InfoWindow.OnInfoWindowClickListener {
    final TeamBaseActivity activity;

    InfoWindowHideMenuListener(TeamBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInfoWindowClick() {
        if (!activity.playbackMode) {
            MarkerMenu markerMenu = new MarkerMenu(activity);
            markerMenu.show(activity, false);
        }
    }
}
