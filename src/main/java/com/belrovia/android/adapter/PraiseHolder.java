/*
 * Holds the avatar image view of one PraiseAdapter row.
 */
package com.belrovia.android.adapter;

import android.widget.ImageView;

public final class PraiseHolder {
	ImageView avatarView;
}
