/*
 * Caches a list of activities in the ActivitiesModel table, shared by all users because no user
 * column is written or filtered. insert copies each model's fields, including its poster model's
 * little image path and beginDate. query returns the rows newest first, and delete empties the
 * whole table. The poster model links the two: insert reads its path, and query creates one for
 * every item before filling it.
 */
package com.zenrelix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelix.pojo.ActivitiesModel;
import com.zenrelix.pojo.ActivitiesPosterModel;

import java.util.ArrayList;
import java.util.List;

public class MyActivityDbHelper {
	private SQLiteDatabase sqDatabase = null;
	
	public MyActivityDbHelper(Context context){
		DatabaseHelper db = DatabaseHelper.getInstance(context);
		sqDatabase = db.getWritableDatabase();
	}
	
	public List<ActivitiesModel> query(){
		List<ActivitiesModel> arrayList = new ArrayList<ActivitiesModel>();
		// Newest first by beginDate. beginDate is written on insert but is not in this column list,
		// so it is not restored on the model.
		Cursor cursor = sqDatabase.query("ActivitiesModel", new String[]{
				"aId",
				"activityAddress",
				"activityContent",
				"activityState",
				"activityTime",
				"activityTitle",
				"activityType",
				"imgPath_little",
				"joiner",
				"liker",
				"myJoiner",
				"myLiker",
				"shareNum",
				"spendCount",
				"styleId"}, null, null, null, null, " beginDate DESC", null);
		// Each row gets a fresh poster model, so getActivitiesPosterModel() is never null on a
		// returned item.
		while (cursor.moveToNext()) {
			ActivitiesModel item = new ActivitiesModel();
			ActivitiesPosterModel _activitiesPosterModel=new ActivitiesPosterModel();
			item.setActivitiesPosterModel(_activitiesPosterModel);
			item.setaId(cursor.getString(cursor.getColumnIndex("aId")));
			item.setActivityAddress(cursor.getString(cursor.getColumnIndex("activityAddress")));
			item.setActivityContent(cursor.getString(cursor.getColumnIndex("activityContent")));
			item.setActivityState(cursor.getString(cursor.getColumnIndex("activityState")));
			item.setActivityTime(cursor.getString(cursor.getColumnIndex("activityTime")));
			item.setActivityTitle(cursor.getString(cursor.getColumnIndex("activityTitle")));
			item.setActivityType(cursor.getString(cursor.getColumnIndex("activityType")));
			// The image path is set on the poster model, not on the activity itself, mirroring
			// where insert reads it from.
			item.getActivitiesPosterModel().setImgPath_little(cursor.getString(cursor.getColumnIndex("imgPath_little")));
			item.setJoiner(cursor.getString(cursor.getColumnIndex("joiner")));
			item.setLiker(cursor.getString(cursor.getColumnIndex("liker")));
			item.setMyJoiner(cursor.getString(cursor.getColumnIndex("myJoiner")));
			item.setMyLiker(cursor.getString(cursor.getColumnIndex("myLiker")));
			item.setShareNum(cursor.getString(cursor.getColumnIndex("shareNum")));
			item.setSpendCount(cursor.getString(cursor.getColumnIndex("spendCount")));
			item.setStyleId(cursor.getString(cursor.getColumnIndex("styleId")));
			arrayList.add(item);
		}
		cursor.close();
		return arrayList;
	}
	
	public void insert(List<ActivitiesModel> lstModel){
		// One ContentValues is reused across rows. Every key is put again on each pass, so no
		// field carries over from the previous model.
		ContentValues cv = new ContentValues();
		for (int i = 0; i < lstModel.size(); i++) {
			ActivitiesModel model = lstModel.get(i);
			cv.put("activityAddress", model.getActivityAddress());
			cv.put("activityContent", model.getActivityContent());
			cv.put("activityState", model.getActivityState());
			cv.put("activityTime", model.getActivityTime());
			cv.put("activityTitle", model.getActivityTitle());
			cv.put("activityType", model.getActivityType());
			cv.put("aId", model.getaId());
			// Needs a non-null poster model on every item. Otherwise this throws a
			// NullPointerException and stops the loop, leaving the rows before it already
			// inserted.
			cv.put("imgPath_little", model.getActivitiesPosterModel().getImgPath_little());
			cv.put("joiner", model.getJoiner());
			cv.put("liker", model.getLiker());
			cv.put("myJoiner", model.getMyJoiner());
			cv.put("myLiker", model.getMyLiker());
			cv.put("shareNum", model.getShareNum());
			cv.put("spendCount", model.getSpendCount());
			cv.put("styleId", model.getStyleId());
			// This is the sort key for query's beginDate DESC. SQLite orders NULL below every
			// other value, so rows with no beginDate come last.
			cv.put("beginDate", model.getBeginDate());
			sqDatabase.insert("ActivitiesModel", null, cv);
		}
	}
	
	public void delete(){
		// With no where clause, every cached activity is removed.
		sqDatabase.delete("ActivitiesModel", null, null);
	}
	
	public void close(){
		sqDatabase.close();
	}
}
