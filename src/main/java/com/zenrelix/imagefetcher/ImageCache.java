package com.zenrelix.imagefetcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

/**
 * Two-level bitmap cache: a memory LruCache, shared by the whole process, and a DiskLruCache in
 * the cache directory named by the constructor. Keys are the image URLs.
 */
public class ImageCache {
	private static final int DEFAULT_DISK_CACHE_SIZE = 10 * 1024 * 1024; // 10MB

	/**
	 * One memory cache for every ImageCache, an eighth of the heap, sized in bytes. Keys carry
	 * the cache name, so caches of different names do not share entries.
	 */
	private static LruCache<String, Bitmap> sMemoryCache;

	private final String mUniqueName;
	private final DiskLruCache mDiskCache;

	public ImageCache(Context context, String uniqueName) {
		mUniqueName = uniqueName;
		File diskCacheDir = DiskLruCache.getDiskCacheDir(context, uniqueName);
		mDiskCache = DiskLruCache.openCache(diskCacheDir, DEFAULT_DISK_CACHE_SIZE);
		synchronized (ImageCache.class) {
			if (sMemoryCache == null) {
				int maxSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
				sMemoryCache = new LruCache<String, Bitmap>(maxSize) {
					@Override
					protected int sizeOf(String key, Bitmap bitmap) {
						return bitmap.getRowBytes() * bitmap.getHeight();
					}
				};
			}
		}
	}

	private String memoryKey(String data) {
		return mUniqueName + "\n" + data;
	}

	/**
	 * Puts the bitmap into the memory cache and, when it is not there yet, into the disk cache.
	 */
	public void addBitmapToCache(String data, Bitmap bitmap) {
		String key = memoryKey(data);
		if (sMemoryCache.get(key) == null) {
			sMemoryCache.put(key, bitmap);
		}
		if (mDiskCache != null) {
			synchronized (mDiskCache) {
				if (!mDiskCache.containsKey(data)) {
					mDiskCache.put(data, bitmap);
				}
			}
		}
	}

	public Bitmap getBitmapFromMemCache(String data) {
		return sMemoryCache.get(memoryKey(data));
	}

	/**
	 * Reads the bitmap from the disk cache; null when it is not there.
	 */
	public Bitmap getBitmapFromDiskCache(String data) {
		if (mDiskCache == null) {
			return null;
		}
		return mDiskCache.get(data);
	}
}
