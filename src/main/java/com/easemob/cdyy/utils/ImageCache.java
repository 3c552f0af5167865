/*
 * Process-wide bitmap memory cache keyed by string, limited to one eighth of the VM's maximum
 * heap, with each entry weighed in bytes. getInstance creates the single instance lazily under the
 * class lock. get and put go straight to the LruCache, which evicts the least recently used
 * entries once the byte total exceeds the limit.
 */
package com.easemob.cdyy.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class ImageCache {
	private LruCache<String, Bitmap> cache;

	private static ImageCache imageCache = null;

	private ImageCache() {
		final long maxMemory = Runtime.getRuntime().maxMemory();
		// 使用最大可用内存值的1/8作为缓存的大小。
		final int cacheSize = (int) (maxMemory / 8);
		cache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// 重写此方法来衡量每张图片的大小，默认返回图片数量。
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};

	}

	public synchronized static ImageCache getInstance() {
		if (imageCache == null) {
			imageCache = new ImageCache();
		}
		return imageCache;
	}

	public Bitmap get(String key) {
		return cache.get(key);
	}

	public Bitmap put(String key, Bitmap value) {
		return cache.put(key, value);
	}
}
