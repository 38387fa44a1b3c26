package com.quaririo.utils;

import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * 网络图片的内存缓存，以url为key，占最大内存的1/8
 */
public class BitmapCache {
	private LruCache<String, BitmapDrawable> mMemoryCache;

	public BitmapCache() {
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		mMemoryCache = new LruCache<String, BitmapDrawable>(cacheSize) {
			@Override
			protected int sizeOf(String key, BitmapDrawable drawable) {
				return drawable.getBitmap().getRowBytes() * drawable.getBitmap().getHeight() / 1024;
			}
		};
	}

	public void addBitmapToMemoryCache(String key, BitmapDrawable bitmap) {
		if (key != null && bitmap != null && bitmap.getBitmap() != null) {
			mMemoryCache.put(key, bitmap);
		}
	}

	/** 未命中时返回null */
	public BitmapDrawable getBitmapFromMemoryCache(String key) {
		return key == null ? null : mMemoryCache.get(key);
	}

	public void removeCache(String key) {
		if (key != null) {
			mMemoryCache.remove(key);
		}
	}

	public void clearCache() {
		mMemoryCache.evictAll();
	}
}
