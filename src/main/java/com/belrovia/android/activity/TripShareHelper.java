package com.belrovia.android.activity;

import android.content.Intent;
import android.view.View;

import com.belrovia.android.api.ApiClient;
import com.belrovia.android.entity.TripEntity;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Shares a trip: init() prepares the text once, share() hands it to the system's share sheet.
 * The share service is kept for its sign-in callbacks (TripPointListActivity.onActivityResult).
 */
final class TripShareHelper {

    final TripPointListActivity activity;
    final UMSocialService service;
    private final TripEntity trip;
    private String text;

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
        text = trip.title + " " + trip.departDate + " " + link;
    }

    /**
     * The view is the trip screen the share sheet opens over.
     */
    void share(View view) {
        if (text == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, "分享行程"));
    }
}
