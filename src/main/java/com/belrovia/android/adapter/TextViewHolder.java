/*
 * Holds a single TextView so a row can reuse it between binds.
 */
package com.belrovia.android.adapter;

import android.widget.TextView;

/**
 * 视图持有人
 * 
 */
public final class TextViewHolder {
	public TextView textView;
}
