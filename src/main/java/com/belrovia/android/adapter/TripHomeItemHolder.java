/*
 * Caches one grid cell's views, including both divider lines and the clickable item layout, for
 * reuse by TripHomeGridAdapter.
 */
package com.belrovia.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final  class TripHomeItemHolder {
	 LinearLayout itemLayout;
	  ImageView image;
	  View hDivider;
	  View divider;
	  TextView title;
	  TextView rmb;
	  TextView applyText;
	  TextView budget;
	  TextView info;
	  TextView member;
}
