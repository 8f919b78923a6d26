package com.zenrelix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Takes pictures with the camera or picks them from the album for the screen given to init.
 * The screen calls requestPicFromCamera / requestPicFromAlbum with its request code and, in
 * onActivityResult with RESULT_OK, reads the picture with getPicCamera() / getPicAlbum(data.getData()).
 * The camera writes its photo to a file in the save directory (getSaveFile), which getPicCamera reads.
 */
public class TakePicMan {
	/** Pictures are decoded to fit this size unless a size is given. */
	private static final int MAX_WIDTH = 800;
	private static final int MAX_HEIGHT = 800;
	/** getSmallBitmap decodes to about this size. */
	private static final int SMALL_WIDTH = 480;
	private static final int SMALL_HEIGHT = 800;
	private static final String CAMERA_FILE = "camera_tmp.jpg";

	private static Activity activity;

	/**
	 * Binds the helper to the activity that starts the camera or album and receives the result.
	 */
	public static void init(Context context) {
		activity = (Activity) context;
	}

	/**
	 * The directory where pictures are saved: zenrelix/img/pic on external storage when it is
	 * mounted, otherwise under the app's cache directory. Created when missing.
	 */
	public static File getSaveFile() {
		String root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? Environment.getExternalStorageDirectory().getAbsolutePath()
				: activity.getCacheDir().getPath();
		File dir = new File(root + "/zenrelix/img/pic");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	private static File getCameraFile() {
		return new File(getSaveFile(), CAMERA_FILE);
	}

	/**
	 * Starts the camera, which is asked to write the photo to the camera file.
	 */
	public static void requestPicFromCamera(int requestCode) {
		File file = getCameraFile();
		if (file.exists()) {
			file.delete();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Opens the album to pick one image; the result's data is its Uri.
	 */
	public static void requestPicFromAlbum(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * The last camera photo, upright, fitted in 800 x 800; null when there is none.
	 */
	public static Bitmap getPicCamera() {
		return getPicCamera(MAX_WIDTH, MAX_HEIGHT);
	}

	/**
	 * The last camera photo, upright, fitted in width x height; null when there is none.
	 */
	public static Bitmap getPicCamera(int width, int height) {
		File file = getCameraFile();
		if (!file.isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		options.inSampleSize = fitSampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		return rotateBitmap(bitmap, readPictureDegree(file.getPath()));
	}

	/**
	 * The picked album image, fitted in 800 x 800; null when it cannot be read.
	 */
	public static Bitmap getPicAlbum(Uri uri) {
		byte[] data = readUri(uri);
		if (data == null) {
			return null;
		}
		return ImageUtils.dealImage(data, MAX_WIDTH, MAX_HEIGHT);
	}

	/**
	 * The picked album image at full size; null when it cannot be read.
	 */
	public static Bitmap getPicAlbumOrignal(Uri uri) {
		byte[] data = readUri(uri);
		if (data == null) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	private static byte[] readUri(Uri uri) {
		if (uri == null) {
			return null;
		}
		try {
			InputStream in = activity.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			return ImageUtils.readStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The cropped picture a crop activity returned in its "data" extra.
	 */
	public static Bitmap setPicToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras == null) {
			return null;
		}
		return extras.getParcelable("data");
	}

	/**
	 * The image file at path, subsampled by a power of two to about 480 x 800 (never smaller).
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int inSampleSize = 1;
		while ((options.outHeight / 2) / inSampleSize >= SMALL_HEIGHT
				&& (options.outWidth / 2) / inSampleSize >= SMALL_WIDTH) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * Decodes image bytes at 1/sampleSize of their size (2 halves each side).
	 */
	public static Bitmap dealImage(byte[] data, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/**
	 * The clockwise rotation (0, 90, 180 or 270) recorded in the image file's EXIF orientation;
	 * 0 when there is none or the file cannot be read.
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * The bitmap turned clockwise by degree; the same bitmap when degree is 0 (or it is null).
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
		if (bitmap == null || degree % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Saves the bitmap as a JPEG (quality 100) named name + ".jpg" in the save directory.
	 */
	public static void save(String name, Bitmap bitmap) throws IOException {
		File file = new File(getSaveFile(), name + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
	}

	/** Power-of-two subsampling that makes the image fit in width x height. */
	private static int fitSampleSize(BitmapFactory.Options options, int width, int height) {
		int inSampleSize = 1;
		if (width > 0 && height > 0) {
			while (options.outWidth / inSampleSize > width || options.outHeight / inSampleSize > height) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}
}
