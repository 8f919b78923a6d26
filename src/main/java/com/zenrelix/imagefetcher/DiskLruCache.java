package com.zenrelix.imagefetcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small disk cache of bitmaps, one file per key, in one directory. When the files together
 * exceed the size limit, the least recently used ones are deleted. The use order lives in the
 * files' modification times, so it survives a restart: opening a cache reads the directory back in
 * that order.
 */
public class DiskLruCache {
	private static final String TAG = "DiskLruCache";
	private static final String CACHE_FILENAME_PREFIX = "cache_";
	private static final int IO_BUFFER_SIZE = 8 * 1024;

	private final File mCacheDir;
	private final long mMaxCacheByteSize;
	private long mCacheByteSize = 0;
	/** File name to file, in access order: the eldest entry is the least recently used. */
	private final LinkedHashMap<String, File> mEntries = new LinkedHashMap<String, File>(32, 0.75f, true);

	/** Opaque bitmaps are stored as JPEG at this quality, bitmaps with alpha as PNG. */
	private static final int COMPRESS_QUALITY = 70;

	/**
	 * Opens the cache in cacheDir, creating the directory if needed. Returns null when the
	 * directory cannot be created or written.
	 */
	public static DiskLruCache openCache(File cacheDir, long maxByteSize) {
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		if (cacheDir.isDirectory() && cacheDir.canWrite()) {
			return new DiskLruCache(cacheDir, maxByteSize);
		}
		Log.e(TAG, "openCache - cannot use " + cacheDir);
		return null;
	}

	private DiskLruCache(File cacheDir, long maxByteSize) {
		mCacheDir = cacheDir;
		mMaxCacheByteSize = maxByteSize;
		File[] files = cacheDir.listFiles();
		if (files != null) {
			// Oldest first, so the map's order is the order of use.
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File a, File b) {
					long d = a.lastModified() - b.lastModified();
					return d < 0 ? -1 : (d > 0 ? 1 : 0);
				}
			});
			for (File file : files) {
				if (file.isFile() && file.getName().startsWith(CACHE_FILENAME_PREFIX)) {
					mEntries.put(file.getName(), file);
					mCacheByteSize += file.length();
				}
			}
		}
		trimToSize();
	}

	/**
	 * Writes the bitmap under key, replacing an earlier one, then trims the cache.
	 */
	public synchronized void put(String key, Bitmap data) {
		String name = createFileName(key);
		File file = new File(mCacheDir, name);
		File old = mEntries.remove(name);
		if (old != null) {
			mCacheByteSize -= old.length();
		}
		if (!mCacheDir.exists()) {
			mCacheDir.mkdirs();
		}
		OutputStream out = null;
		boolean written = false;
		try {
			out = new BufferedOutputStream(new FileOutputStream(file), IO_BUFFER_SIZE);
			written = data.compress(data.hasAlpha() ? CompressFormat.PNG : CompressFormat.JPEG,
					COMPRESS_QUALITY, out);
		} catch (IOException e) {
			Log.e(TAG, "put - " + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.e(TAG, "put - " + e);
				}
			}
		}
		if (written) {
			mEntries.put(name, file);
			mCacheByteSize += file.length();
			trimToSize();
		} else {
			file.delete();
		}
	}

	/**
	 * Whether a file is stored under key.
	 */
	public synchronized boolean containsKey(String key) {
		String name = createFileName(key);
		File file = mEntries.get(name);
		if (file == null) {
			file = new File(mCacheDir, name);
		}
		return file.isFile();
	}

	/**
	 * Returns the bitmap stored under key, or null. A hit counts as a use.
	 */
	public synchronized Bitmap get(String key) {
		String name = createFileName(key);
		File file = mEntries.get(name);
		if (file == null) {
			// Another cache object on the same directory may have written it.
			file = new File(mCacheDir, name);
			if (!file.isFile()) {
				return null;
			}
			mEntries.put(name, file);
			mCacheByteSize += file.length();
		} else if (!file.isFile()) {
			// Deleted behind our back (clearCache).
			mEntries.remove(name);
			mCacheByteSize = 0;
			for (File f : mEntries.values()) {
				mCacheByteSize += f.length();
			}
			return null;
		}
		file.setLastModified(System.currentTimeMillis());
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap == null) {
			// Unreadable file: drop it.
			mEntries.remove(name);
			mCacheByteSize -= file.length();
			file.delete();
		}
		return bitmap;
	}

	private void trimToSize() {
		Iterator<Map.Entry<String, File>> it = mEntries.entrySet().iterator();
		while (mCacheByteSize > mMaxCacheByteSize && it.hasNext()) {
			File eldest = it.next().getValue();
			long length = eldest.length();
			it.remove();
			eldest.delete();
			mCacheByteSize -= length;
		}
		if (mEntries.isEmpty()) {
			mCacheByteSize = 0;
		}
	}

	/**
	 * Deletes every file of the cache called uniqueName (see getDiskCacheDir). An empty name
	 * clears the whole cache root.
	 */
	public static void clearCache(Context context, String uniqueName) {
		clearCache(getDiskCacheDir(context, uniqueName));
	}

	/**
	 * Deletes every file under the directory at path, sub-directories included.
	 */
	public static void clearCache(String path) {
		clearCache(new File(path));
	}

	private static void clearCache(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				clearCache(file);
			}
			file.delete();
		}
	}

	/**
	 * The directory of the cache called uniqueName: in the app's external cache directory when
	 * external storage is mounted, otherwise in its internal cache directory.
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File root = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			root = context.getExternalCacheDir();
		}
		if (root == null) {
			root = context.getCacheDir();
		}
		return new File(root.getPath() + File.separator + uniqueName);
	}

	/**
	 * File name for a key: the prefix and the MD5 of the key in hex, so any URL gives a short,
	 * valid name.
	 */
	private static String createFileName(String key) {
		String value = String.valueOf(key);
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] hash = digest.digest(value.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(CACHE_FILENAME_PREFIX);
			for (byte b : hash) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return CACHE_FILENAME_PREFIX + Integer.toHexString(value.hashCode());
		} catch (IOException e) {
			return CACHE_FILENAME_PREFIX + Integer.toHexString(value.hashCode());
		}
	}
}
