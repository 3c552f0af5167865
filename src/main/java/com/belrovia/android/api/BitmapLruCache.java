/*
 * LRU cache of bitmaps whose limit is counted in bytes rather than in entries.
 */
package com.belrovia.android.api;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache
{
	final TripImageCache owner;
	BitmapLruCache(TripImageCache entry, int size)
	{
		super(size);
		owner = entry;
	}
	
	@Override
	protected final int sizeOf(Object key, Object value)
	{
		Bitmap bitmap = (Bitmap) value;
		// Bytes per row times rows, e.g. 400 row bytes and 50 rows count as 20000 toward the
		// limit.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
