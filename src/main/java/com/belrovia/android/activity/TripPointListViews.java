/*
 * Holds references to the trip point list screen's row layouts, two buttons and divider views,
 * plus the TripPointListActivity that owns them. Only the activity reference is set here, so every
 * view field starts null and must be filled before use.
 */
package com.belrovia.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

final class TripPointListViews {
    public LinearLayout infoLayout;
    public Button actionButton;
    public LinearLayout memberLayout;
    public LinearLayout routeLayout;
    public LinearLayout timeLayout;
    public LinearLayout priceLayout;
    public LinearLayout applyLayout;
    public LinearLayout remarkLayout;
    public LinearLayout insuranceLayout;
    public LinearLayout cancelLayout;
    public LinearLayout deleteLayout;
    public LinearLayout copyLayout;
	public View divider1;
	public View divider2;
	public View divider3;
	public View divider4;
    public LinearLayout addPointLayout;
    public LinearLayout payLayout;
    public LinearLayout mapLayout;
    public LinearLayout chatLayout;
    public LinearLayout appliedLayout;
    public Button appliedButton;
    public View addTripDivider;
    public View applyTripDivider;
    public View payTripDivider;
    public View appliedTripDivider;
    public View insuranceView;
    public View ownerDivider;
    public View ownerActionView;
    public View commonDivider;
    public View memberDivider;

    final TripPointListActivity activity;
	private TripPointListViews(TripPointListActivity activity) {
	    this.activity = activity;
	}
	
	/**
	 * Package-visible constructor that delegates to the private one, which stores the activity.
	 */
	TripPointListViews(TripPointListActivity activity, byte b) {
	    this(activity);
	}
}
