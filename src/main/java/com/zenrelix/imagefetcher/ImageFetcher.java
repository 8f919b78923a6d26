package com.zenrelix.imagefetcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Fetches images over HTTP and decodes them at the configured size. Every instance shares the disk
 * cache directory HTTP_CACHE_DIR.
 */
public class ImageFetcher extends ImageResizer {
	private static final String TAG = "ImageFetcher";
	private static final int HTTP_CACHE_SIZE = 10 * 1024 * 1024; // 10MB
	public static final String HTTP_CACHE_DIR = "defaultCache";

	public ImageFetcher(Context context, int imageWidth, int imageHeight) {
		super(context, imageWidth, imageHeight);
		init(context);
	}

	public ImageFetcher(Context context, int imageSize) {
		super(context, imageSize);
		init(context);
	}

	private void init(Context context) {
		// Only logs when there is no active network. Construction still finishes, and later
		// downloads fail and return null.
		checkConnection(context);
		setImageCache(new ImageCache(context, HTTP_CACHE_DIR));
	}

	public static void clearAllDiskCaches(Context mContext) {
		DiskLruCache.clearCache(mContext, "");
		boolean isHaveExtraDisk = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
		// The app's internal cache directory is cleared only when external storage is mounted.
		if (isHaveExtraDisk) {
			File cacheDir = mContext.getCacheDir();
			DiskLruCache.clearCache(cacheDir.getPath());
		}
	}

	/**
	 * Simple network connection check.
	 *
	 * @param context
	 */
	private void checkConnection(Context context) {
		final ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
			Log.e(TAG, "checkConnection - no connection found");
		}
	}

	

	/**
	 * Downloads and resizes the bitmap.
	 *
	 * @param data
	 *            The data to load the bitmap, in this case, a regular http URL
	 * @return The downloaded and resized bitmap, or null if the download failed
	 */
	private Bitmap processBitmap(String data) {
		final byte[] imageBytes = downloadBitmap(mContext,
				data);

		// A failed download gives null bytes, so the caller gets a null bitmap instead of an
		// exception.
		if (imageBytes != null) {
			return decodeSampledBitmapFromFile(imageBytes, mImageWidth,
					mImageHeight);
		}
		return null;
	}

	@Override
	protected Bitmap processBitmap(Object data) {
		// String.valueOf turns a null key into "null". That fails URL parsing, so the result is
		// null.
		return processBitmap(String.valueOf(data));
	}

	/**
	 * Static field, so headers set through any instance apply to every later download, including
	 * calls to the static downloadBitmap.
	 */
	private static HashMap<String, String> extrasPropers;

	public void setRequestProperty(final HashMap<String, String> extras) {
		extrasPropers = extras;
	}

	/**
	 * Download a bitmap from a URL into a byte array.
	 *
	 * @param mContext
	 * @param urlString
	 *            The URL to fetch
	 * @return the downloaded bytes, or null on an I/O error
	 */
	public static byte[] downloadBitmap(Context mContext, String urlString) {
		Log.d(TAG, "downloadBitmap - downloading - " + urlString);
		// Removes every "amp;" so an HTML-escaped query works, e.g. "a?x=1&amp;y=2" becomes
		// "a?x=1&y=2". Any other "amp;" in the URL is removed too.
		urlString = urlString.replace("amp;", "");
		final int IO_BUFFER_SIZE = 8 * 1024;
		Utils.disableConnectionReuseIfNecessary();
		HttpURLConnection urlConnection = null;
		BufferedOutputStream out = null;
		InputStream in = null;
		try {
			final URL url = new URL(urlString);
			urlConnection = (HttpURLConnection) url.openConnection();
			if (extrasPropers != null) {
				for (String key : extrasPropers.keySet()) {
					String value = extrasPropers.get(key);
					urlConnection.setRequestProperty(key, value);
				}
			}
			in = new BufferedInputStream(urlConnection.getInputStream(),
					IO_BUFFER_SIZE);
			final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			out = new BufferedOutputStream(dataStream);
			// Reads one byte at a time. The buffered streams keep each call off the network, but
			// the whole body is held in memory.
			for (int b; (b = in.read()) != -1;) {
				out.write(b);
			}
			out.flush();
			out.close();
			dataStream.close();
			// Closing a ByteArrayOutputStream has no effect, so its bytes are still readable here.
			return dataStream.toByteArray();
		} catch (final IOException e) {
			Log.e(TAG, "Error in downloadBitmap - " + e);
			Log.e(TAG, "Error in downloadBitmap url- " + urlString);
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			// out may already be closed on the success path. Closing it again does nothing.
			if (out != null) {
				try {
					out.close();
				} catch (final IOException e) {
					Log.e(TAG, "Error in downloadBitmap - " + e);
					Log.e(TAG, "Error in downloadBitmap urlw- " + urlString);
				}
			}
		}
		return null;
	}
}
