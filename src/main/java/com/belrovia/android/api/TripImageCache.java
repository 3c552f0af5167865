/*
 * Process-wide bitmap cache for Volley's ImageLoader. getInstance creates it on first use, and
 * both get and put key entries by the URL cut at its first "?ac" in any letter case, so URLs that
 * differ only after that marker share one entry.
 */
package com.belrovia.android.api;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public final class TripImageCache implements ImageLoader.ImageCache
{
	private LruCache cache;
	private static TripImageCache instance = null;

	private TripImageCache()
	{
		// One eighth of the heap limit in bytes, e.g. 256 MiB gives 32 MiB; the limit is in bytes
		// because BitmapLruCache's sizeOf measures bytes.
		int cache_size = (int)Runtime.getRuntime().maxMemory()/8;
		cache = new BitmapLruCache(this, cache_size);
	}

	private static String normalizeUrl(final String url)
	{
		String result;
		final String token = "?ac".toLowerCase();
		int index = url.toLowerCase().indexOf(token);
		
		// Cuts only when the marker appears after position 0, e.g. "a.png?AC=7" becomes "a.png"; a
		// null url throws.
		if (index > 0) { result = url.substring(0,index); }
		else { result = url; }
		
		return result;
	}

	public static TripImageCache getInstance()
	{
		if (null == instance) { instance = new TripImageCache(); }
		
		return (instance);
	}

	@Override
	public final Bitmap getBitmap(String url)
	{
		Bitmap result;
		String real_url = normalizeUrl(url);
		result = (Bitmap) cache.get(real_url);
		return result;
	}

	@Override
	public final void putBitmap(String url, Bitmap bitmap)
	{
		String real_url = normalizeUrl(url);
		cache.put(real_url, bitmap);
	}
}
