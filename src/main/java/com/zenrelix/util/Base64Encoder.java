package com.zenrelix.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base64 for uploads: a file's bytes as Base64 text.
 */
public class Base64Encoder {

	/**
	 * Reads the whole file at path and returns its bytes Base64-encoded (Base64.DEFAULT, the
	 * form the other uploads use: line breaks every 76 characters).
	 */
	public static String encodeBase64File(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8 * 1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
		} finally {
			in.close();
		}
	}
}
