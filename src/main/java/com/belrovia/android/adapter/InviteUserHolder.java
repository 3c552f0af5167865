/*
 * Caches one invite row's child views so InviteUserAdapter can refill recycled rows without
 * lookups.
 */
package com.belrovia.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class InviteUserHolder {
   public ImageView avatar;
   public ImageView sexIcon;
   public ImageView selectedIcon;
   public TextView content;
   public TextView carInfo;
   public TextView nick;
}
