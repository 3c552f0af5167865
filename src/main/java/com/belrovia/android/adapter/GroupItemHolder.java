/*
 * Holds one group row's avatar, name and selected-mark views.
 */
package com.belrovia.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class GroupItemHolder {
    public ImageView avatarView;
    public TextView nameView;
    public ImageView selectedView;
}
