/*
 * Caches trend items in the ComTrend table, filed under the logged-in user's UID, which
 * LifevaleApp supplies at each call. The constructor takes the writable database from the shared
 * DatabaseHelper. insert appends one row per model, query rebuilds models from the current user's
 * rows, and delete clears only that user's rows. query has no ORDER BY, so row order is whatever
 * SQLite returns.
 */
package com.zenrelix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelix.db.DatabaseHelper.Tables;
import com.zenrelix.db.DatabaseHelper.TrendsColumns;
import com.zenrelix.pojo.TrendsModel;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.ArrayList;
import java.util.List;

public class ComTrendDbHelper
{
	private SQLiteDatabase sqDatabase = null;

	/**
	 * Fetches the database handle once; every later call on this instance reuses it.
	 */
	public ComTrendDbHelper(Context context) {
		DatabaseHelper db = DatabaseHelper.getInstance(context);
		sqDatabase = db.getWritableDatabase();
	}

	/**
	 * Only rows whose userId equals the current UID are removed; other users' cached trends stay.
	 */
	public void delete() {
		String urid = LifevaleApp.getCurUser().getUID();
		sqDatabase.delete(Tables.COMTREND, "userId=?", new String[] { urid });
	}

	/**
	 * Closes the handle taken from the DatabaseHelper singleton; any later call on this instance
	 * then uses the closed handle.
	 */
	public void close() {
		sqDatabase.close();
	}

	/**
	 * A null list writes nothing. Rows are appended, not replaced: inserting the same news twice
	 * gives two rows, because _ID is the table's only key.
	 */
	public void insert(List<TrendsModel> lstModel) {
		if (lstModel != null) {
			// One ContentValues is reused across iterations. This works only because each pass
			// puts all fifteen keys again, so nothing from the previous model survives; a key
			// dropped from the loop would carry over the earlier model's value.
			ContentValues cv = new ContentValues();
			for (int i = 0; i < lstModel.size(); i++) {
				TrendsModel model = lstModel.get(i);
				// The UID comes from the current user, not from the model, so each row belongs to
				// whoever is logged in at insert time.
				cv.put(TrendsColumns.userId, LifevaleApp.getCurUser().getUID());
				cv.put(TrendsColumns.newsKind, model.getNewsKind());
				cv.put(TrendsColumns.newsKindName, model.getNewsKindName());
				cv.put(TrendsColumns.newsType, model.getNewsType());
				cv.put(TrendsColumns.newsId, model.getNewsId());
				cv.put(TrendsColumns.title, model.getTitle());
				cv.put(TrendsColumns.description, model.getDescription());
				cv.put(TrendsColumns.createTime, model.getCreateTime());
				cv.put(TrendsColumns.souceFrom, model.getSouceFrom());
				cv.put(TrendsColumns.desImage, model.getDesImage());
				cv.put(TrendsColumns.imgPath_Detail, model.getImgPath_Detail());
				cv.put(TrendsColumns.ratingCount, model.getRatingCount());
				cv.put(TrendsColumns.favCount, model.getFavCount());
				cv.put(TrendsColumns.favState, model.getFavState());
				cv.put(TrendsColumns.sendOutCount, model.getSendOutCount());
				// The return value is not checked: a row that SQLiteDatabase.insert rejects yields
				// -1, and the loop goes on with the next model.
				sqDatabase.insert(Tables.COMTREND, null, cv);
			}
		}
	}

	/**
	 * Returns an empty list, never null, when the current user has no rows.
	 */
	public List<TrendsModel> query() {
		List<TrendsModel> arrayList = new ArrayList<TrendsModel>();
		String urid = LifevaleApp.getCurUser().getUID();
		// TrendsColumns.columns leaves out _ID. Each getColumnIndex below must name a column in
		// that projection, or the lookup fails.
		Cursor cursor = sqDatabase.query(Tables.COMTREND, TrendsColumns.columns, TrendsColumns.userId + "=?", new String[] { urid }, null, null, null, null);
		while (cursor.moveToNext()) {
			TrendsModel item = new TrendsModel();
			// userId is selected but not copied into the model; each of the other selected columns
			// goes to the setter of the same name.
			item.setNewsKind(cursor.getString(cursor.getColumnIndex(TrendsColumns.newsKind)));
			item.setNewsKindName(cursor.getString(cursor.getColumnIndex(TrendsColumns.newsKindName)));
			item.setNewsType(cursor.getString(cursor.getColumnIndex(TrendsColumns.newsType)));
			item.setNewsId(cursor.getString(cursor.getColumnIndex(TrendsColumns.newsId)));
			item.setTitle(cursor.getString(cursor.getColumnIndex(TrendsColumns.title)));
			item.setDescription(cursor.getString(cursor.getColumnIndex(TrendsColumns.description)));
			item.setCreateTime(cursor.getString(cursor.getColumnIndex(TrendsColumns.createTime)));
			item.setSouceFrom(cursor.getString(cursor.getColumnIndex(TrendsColumns.souceFrom)));
			item.setDesImage(cursor.getString(cursor.getColumnIndex(TrendsColumns.desImage)));
			item.setImgPath_Detail(cursor.getString(cursor.getColumnIndex(TrendsColumns.imgPath_Detail)));
			item.setRatingCount(cursor.getString(cursor.getColumnIndex(TrendsColumns.ratingCount)));
			item.setFavCount(cursor.getString(cursor.getColumnIndex(TrendsColumns.favCount)));
			item.setFavState(cursor.getString(cursor.getColumnIndex(TrendsColumns.favState)));
			item.setSendOutCount(cursor.getString(cursor.getColumnIndex(TrendsColumns.sendOutCount)));
			arrayList.add(item);
		}
		// The cursor is released before the list is returned; the models hold plain strings, so
		// they stay usable afterwards.
		cursor.close();
		return arrayList;
	}
}
