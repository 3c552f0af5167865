package com.belrovia.android.activity;

import android.view.View;

import com.belrovia.android.api.ApiClient;
import com.belrovia.android.entity.TripEntity;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Shares a trip through the share service: init() prepares the text once, share() opens the
 * service's share panel with it.
 */
final class TripShareHelper {

    final TripPointListActivity activity;
    private final UMSocialService service;
    private final TripEntity trip;

    TripShareHelper(TripPointListActivity activity, UMSocialService service, TripEntity trip) {
        this.activity = activity;
        this.service = service;
        this.trip = trip;
    }

    /**
     * Title, departure date and the trip's link (its more link, else the site). Without a trip
     * there is nothing to prepare.
     */
    void init() {
        if (trip == null) {
            return;
        }
        String link = trip.moreUrl != null && trip.moreUrl.length() > 0 ? trip.moreUrl : ApiClient.getSiteUrl();
        service.setShareContent(trip.title + " " + trip.departDate + " " + link);
    }

    /**
     * The view is the trip screen the panel is opened over.
     */
    void share(View view) {
        service.openShare(activity, false);
    }
}
