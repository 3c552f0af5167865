/*
 * Caches the views of one trip list row; TripListAdapter stores it as that row view's tag.
 */
package com.belrovia.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class TripListHolder {
    TextView status;
    TextView createBy;
    ImageView image;
    TextView title;
    TextView rmb;
    TextView apply;
    TextView budget;
    TextView info;
    TextView member;
}
