/*
 * Holds the content provider authority and the UserInfo URI built from it, for ContentResolver
 * calls.
 */
package com.zenrelix.db;

import android.net.Uri;

public class UriField {
	public static final String AUTHORITY = "com.zenrelix.base.database";
	public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
	public static final Uri USER_INFO_URI = Uri.parse("content://" + AUTHORITY
			+ "/" + "UserInfo");
}
