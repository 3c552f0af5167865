/*
 * Caches an emote cell's ImageView and the EmoteAdapter that created it.
 */
package com.belrovia.android.adapter;

import android.widget.ImageView;

final class EmoteHolder {
	final EmoteAdapter owner;
	ImageView image;

	EmoteHolder(EmoteAdapter owner) {
		this.owner = owner;
	}
}
