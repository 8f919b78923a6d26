/*
 * True for null or zero-length strings. A string of spaces counts as non-empty.
 */
package com.easy.util;

public class StringUtil {

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
