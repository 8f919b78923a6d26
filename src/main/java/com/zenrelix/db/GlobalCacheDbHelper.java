/*
 * Stores and reads JSON text in globalcache, one slot per pair of current user UID and the
 * funClass given at construction. query returns the jsonDatas of the first matching row, or an
 * empty string when no row matches. insert adds a row without replacing earlier ones, so replacing
 * a slot takes delete and then insert.
 */
package com.zenrelix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelix.db.DatabaseHelper.GlobalCacheColumns;
import com.zenrelix.db.DatabaseHelper.Tables;
import com.zenrelix.wuye.activity.LifevaleApp;

public class GlobalCacheDbHelper
{
	private SQLiteDatabase sqDatabase = null;

	/**
	 * Fixed for the life of the instance; query, insert and delete each filter on it together with
	 * the UID.
	 */
	private String funClass;

	public GlobalCacheDbHelper(Context context, String funClass) {
		DatabaseHelper db = DatabaseHelper.getInstance(context);
		sqDatabase = db.getWritableDatabase();
		this.funClass = funClass;
	}

	public String query() {
		String result = "";
		String urid = LifevaleApp.getCurUser().getUID();
		Cursor cursor = sqDatabase.query(Tables.GLOBALCACHE, GlobalCacheColumns.columns, GlobalCacheColumns.UserId + " =? and " + GlobalCacheColumns.funClass
				+ " =?", new String[] { urid, funClass }, null, null, null);
		// Only the first row is read. If several rows share the pair, which one comes first is not
		// ordered.
		if (cursor.moveToNext()) {
			result = cursor.getString(cursor.getColumnIndex(GlobalCacheColumns.jsonDatas));
		}
		cursor.close();
		return result;
	}

	public void update(String moduleId) {
	}

	public void insert(String json) {
		ContentValues cv = new ContentValues();
		String urid = LifevaleApp.getCurUser().getUID();
		cv.put(GlobalCacheColumns.UserId, urid);
		cv.put(GlobalCacheColumns.funClass, funClass);
		cv.put(GlobalCacheColumns.jsonDatas, json);
		sqDatabase.insert(Tables.GLOBALCACHE, null, cv);
	}

	public void delete() {
		String urid = LifevaleApp.getCurUser().getUID();
		sqDatabase.delete(Tables.GLOBALCACHE, GlobalCacheColumns.UserId + " =? and " + GlobalCacheColumns.funClass + " =?", new String[] { urid, funClass });
	}

	public void close() {
		sqDatabase.close();
	}
	
	public boolean isOpen(){
		return sqDatabase.isOpen();
	}
}
