/*
 * Holder for a list row's title, subtitle and avatar views.
 */
package com.belrovia.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class ListItemHolder {
    public TextView titleView;
    public TextView subtitleView;
    public ImageView avatarView;
}
