/*
 * Caches the current user's action records in the local MyAction table, grouped by a caller-chosen
 * isType string and tagged with the UID from LifevaleApp.getCurUser(). The constructor opens the
 * database from DatabaseHelper. insert copies model fields into columns, query rebuilds models
 * from them, and delete removes one type's rows. Only the first poster of each model survives the
 * round trip, stored in a single activityPosterList column. insert only appends rows, so replacing
 * a type's rows means calling delete first.
 */
package com.zenrelix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelix.pojo.personcenter.MyActionModel;
import com.zenrelix.pojo.personcenter.PosterPictureModel;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.ArrayList;
import java.util.List;

public class MyActionDbHelper {
	/**
	 * Set once in the constructor and shared by every method until close().
	 */
	private SQLiteDatabase sqDatabase = null;

	public MyActionDbHelper(Context context) {
		DatabaseHelper db = DatabaseHelper.getInstance(context);
		sqDatabase = db.getWritableDatabase();
	}

	public List<MyActionModel> query(String isType) {
		List<MyActionModel> arrayList = new ArrayList<MyActionModel>();
		String userId = LifevaleApp.getCurUser().getUID();
		// Filters on both isType and the current UID, so another user's cached rows are never
		// returned. Every column read below must be in MyActionColumns.columns, because
		// getColumnIndex gives -1 for a column outside the projection.
		Cursor cursor = sqDatabase.query("MyAction",
				DatabaseHelper.MyActionColumns.columns, "isType=? and userId=?",
				new String[] { isType, userId }, null, null, null, null);
		while (cursor.moveToNext()) {
			MyActionModel item = new MyActionModel();
			item.setActivityAddress(cursor.getString
					(cursor.getColumnIndex("activityAddress")));
			item.setActivityContent(cursor.getString(cursor.getColumnIndex
					("activityContent")));
			item.setActivityState(cursor.getString(
					cursor.getColumnIndex("activityState")));
			item.setActivityTime(cursor.getString(
					cursor.getColumnIndex("activityTime")));
			item.setActivityTitle(cursor.getString(
					cursor.getColumnIndex("activityTitle")));
			item.setActivityType(cursor.getString
					(cursor.getColumnIndex("activityType")));
			item.setaId(cursor.getString(cursor.getColumnIndex("aId")));
			item.setJoiner(cursor.getString(cursor.getColumnIndex("joiner")));
			item.setLiker(cursor.getString(cursor.getColumnIndex("liker")));
			item.setMyJoiner(cursor.getString(
					cursor.getColumnIndex("myJoiner")));
			item.setMyLiker(cursor.getString(cursor.getColumnIndex("myLiker")));
			// The share count is stored under Share_Num, the same name insert writes.
			item.setShareNum(cursor.getString(cursor.getColumnIndex("Share_Num")));
			item.setSpendCount(cursor.getString(cursor.getColumnIndex("spendCount")));
			item.setStyleId(
					cursor.getString(cursor.getColumnIndex("styleId")));
			List<PosterPictureModel> lstPictureModels = new
					ArrayList<PosterPictureModel>();
			// The poster list is rebuilt from the one stored path, so each returned item holds
			// exactly one poster, whose little image path may be null.
			PosterPictureModel posterPictureModel = new PosterPictureModel();
			posterPictureModel.setImgPath_little(cursor.getString(cursor.getColumnIndex
					("activityPosterList")));
			lstPictureModels.add(posterPictureModel);
			item.setActivityPosterList(lstPictureModels);
			arrayList.add(item);
		}
		cursor.close();
		return arrayList;
	}

	public void insert(String isType, List<MyActionModel> lstModel) {
		String userId = LifevaleApp.getCurUser().getUID();
		// One ContentValues serves every row. Each pass puts every key again, so no value from the
		// previous model carries over.
		ContentValues cv = new ContentValues();
		// An empty list inserts nothing.
		for (int i = 0; i < lstModel.size(); i++) {
			MyActionModel model = lstModel.get(i);
			cv.put("userId", userId);
			cv.put("activityAddress", model.getActivityAddress());
			cv.put("activityContent", model.getActivityContent());
			cv.put("activityState", model.getActivityState());
			cv.put("activityTime", model.getActivityTime());
			cv.put("activityTitle", model.getActivityTitle());
			cv.put("activityType", model.getActivityType());
			cv.put("aId", model.getaId());
			cv.put("joiner", model.getJoiner());
			cv.put("liker", model.getLiker());
			cv.put("myJoiner", model.getMyJoiner());
			cv.put("myLiker", model.getMyLiker());
			cv.put("Share_Num", model.getShareNum());
			cv.put("spendCount", model.getSpendCount());
			cv.put("styleId", model.getStyleId());
			cv.put("styleId", model.getStyleId());
			cv.put("isType", isType);

			try {
				// Throws when the poster list is null or empty, which sends that row to the catch
				// below instead of stopping the loop.
				cv.put("activityPosterList", model.getActivityPosterList()
						.get(0).getImgPath_little());
			} catch (Exception e) {
				e.printStackTrace();
				// the values object is reused, so clear the previous item's poster
				cv.putNull("activityPosterList");
			}
			// SQLiteDatabase.insert reports failure by returning -1 rather than throwing, and the
			// result is not checked, so the loop moves on to the next model.
			sqDatabase.insert("MyAction", null, cv);
		}
	}

	public void delete(String isType) {
		String userId = LifevaleApp.getCurUser().getUID();
		// Removes one type's rows for the current user only; other users' cached rows stay.
		sqDatabase.delete("MyAction", "isType=? and userId=?", new String[] { isType, userId });
	}

	public void close() {
		sqDatabase.close();
	}
}
