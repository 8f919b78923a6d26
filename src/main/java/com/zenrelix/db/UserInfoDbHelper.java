/*
 * Reads and writes pairs of user id and user name through the ContentResolver at
 * UriField.USER_INFO_URI, rather than opening the database directly. A single lazily created
 * instance holds the resolver. Each method catches and logs its own exception and reports failure
 * through its return value: -1 for insert, update and delete, and an empty string for the name
 * lookup.
 */
package com.zenrelix.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.easy.component.log.Logger;

public class UserInfoDbHelper {
	private static final String TAG = "UserInfoDbHelper";

	/**
	 * ContentResolver对象
	 */
	private ContentResolver mResolver;

	/**
	 * 静态对象引用
	 */
	private static UserInfoDbHelper mDbHelper = null;

	/**
	 * 私有化
	 * 
	 * @param context
	 */
	private UserInfoDbHelper(Context context) {
		mResolver = context.getContentResolver();
	}

	/**
	 * 单例模式
	 * 
	 * @return
	 */
	public static UserInfoDbHelper getInstance(Context context) {
		// The resolver comes from the context of the first call; contexts passed on later calls
		// are ignored.
		if (mDbHelper == null)
			mDbHelper = new UserInfoDbHelper(context);
		return mDbHelper;
	}

	public long inser(String userId, String userName) {
		Logger.d(TAG, ">>>>>>>insert<<<<<<");
		Uri resultUri = null;
		long result = -1L;
		ContentValues values = new ContentValues();
		values.put("userId", userId);
		values.put("userName", userName);
		try {
			resultUri = mResolver.insert(UriField.USER_INFO_URI, values);

			if (resultUri != null)
				result = ContentUris.parseId(resultUri);
		} catch (Exception e) {
			Logger.e(TAG, "insert faild", e);
			e.printStackTrace();
		}

		return result;
	}

	public int updata(String userId, String userName) {
		Logger.d(TAG, ">>>>>updata<<<<");
		int result = -1;
		ContentValues values = new ContentValues();
		values.put("userName", userName);
		try {
			// Only userName changes. The result is the number of rows whose userId matched, or 0
			// if none did.
			result = mResolver.update(UriField.USER_INFO_URI, values,
					"userId=?",
					new String[] { userId });
		} catch (Exception e) {
			Logger.e(TAG, "updata faild", e);
			e.printStackTrace();
		}

		return result;
	}

	public int delete(String userId) {
		Logger.d(TAG, "delete");
		int result = -1;
		try {
			result = mResolver.delete(UriField.USER_INFO_URI,
					"userId=?",
					new String[] { userId });

		} catch (Exception e) {
			Logger.e(TAG, "delete faild", e);
			e.printStackTrace();
		}
		return result;
	}

	public String queryUserNameByUserId(String userId) {
		Logger.d(TAG, ">>>>queryUserNameByUserId<<<<");
		String userName = "";
		Cursor cursor = null;
		try {
			cursor = mResolver.query(UriField.USER_INFO_URI, null,
					"userId=?",
					new String[] { userId }, null);

			// Only the first matching row is used; with no match, userName stays empty.
			if (cursor != null && cursor.moveToFirst()) {
				userName = cursor.getString(cursor
						.getColumnIndex("userName"));
			}

		} catch (Exception e) {
			Logger.e(TAG, "queryUserNameByUserId faild", e);
			e.printStackTrace();
		} finally {
			DatabaseHelper.closeCursor(cursor);
		}
		return userName;
	}
}
