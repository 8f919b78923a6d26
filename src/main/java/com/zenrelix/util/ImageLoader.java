package com.zenrelix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zenrelix.imagefetcher.ImageCache;
import com.zenrelix.imagefetcher.ImageFetcher;

/**
 * One shared image loader for screens that keep no ImageFetcher of their own: images are fetched
 * at screen width through an ImageFetcher on the "zenrelixCache" cache.
 */
public class ImageLoader {
	private static ImageLoader instance;

	private final Context context;
	private final ImageFetcher imageFetcher;

	private ImageLoader(Context context) {
		this.context = context;
		imageFetcher = new ImageFetcher(context, context.getResources().getDisplayMetrics().widthPixels);
		imageFetcher.setImageCache(new ImageCache(context, "zenrelixCache"));
	}

	public static synchronized ImageLoader getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.context != appContext) {
			instance = new ImageLoader(appContext);
		}
		return instance;
	}

	/**
	 * Shows the image at url in imageView; defaultResId (0 for none) is shown while it loads.
	 */
	public void displayImage(String url, ImageView imageView, int defaultResId) {
		if (defaultResId != 0) {
			imageFetcher.setLoadingImage(defaultResId);
		} else {
			imageFetcher.setLoadingImage((Bitmap) null);
		}
		imageFetcher.loadImage(url, imageView);
	}
}
