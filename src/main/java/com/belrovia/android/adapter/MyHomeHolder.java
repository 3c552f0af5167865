/*
 * Caches the header, divider, margin and sub-item container views of one home section row for
 * MyHomeAdapter.
 */
package com.belrovia.android.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class MyHomeHolder {
	TextView title;
	TextView subTitle;
	View bigDivider;
	View margin;
	LinearLayout itemLayout;
	LinearLayout subItemLayout;
}
