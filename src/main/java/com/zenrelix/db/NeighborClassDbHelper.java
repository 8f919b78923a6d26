/*
 * Caches the neighbourhood module list for the current user in the NeighborClass table, tagging
 * every row with the UID of LifevaleApp.getCurUser() under UserId. insert copies each model's
 * fields, query reads them back for that UID, and delete removes that user's rows. update sets
 * newsCount to zero for one module, so the stored badge can be cleared without a reload. isOpen
 * lets a caller check whether close() has already run on this helper's database.
 */
package com.zenrelix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelix.pojo.gjl.NeighborClassModel;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.ArrayList;
import java.util.List;

public class NeighborClassDbHelper {
	private SQLiteDatabase sqDatabase = null;
	
	public NeighborClassDbHelper(Context context){
		DatabaseHelper db = DatabaseHelper.getInstance(context);
		sqDatabase = db.getWritableDatabase();
	}
	
	public List<NeighborClassModel> query(){
		List<NeighborClassModel> arrayList = new ArrayList<NeighborClassModel>();
		String urid = LifevaleApp.getCurUser().getUID();
		// Uses the seven-argument query with no ordering, so rows come back in SQLite's scan
		// order. Each column read must be in NeighborClassColumns.columns.
		Cursor cursor = sqDatabase.query("NeighborClass", DatabaseHelper.NeighborClassColumns.columns, "UserId=?", new String[]{ urid }, null, null, null);
		while (cursor.moveToNext()) {
			NeighborClassModel item = new NeighborClassModel();
			item.setClassId(cursor.getString(cursor.getColumnIndex("ClassId")));
			item.setChildType(cursor.getString(cursor.getColumnIndex("childType")));
			item.setLastNews(cursor.getString(cursor.getColumnIndex("lastNews")));
			item.setLastTime(cursor.getString(cursor.getColumnIndex("lastTime")));
			item.setModuleId(cursor.getString(cursor.getColumnIndex("moduleId")));
			item.setModuleImage(cursor.getString(cursor.getColumnIndex("moduleImage")));
			item.setModuleName(cursor.getString(cursor.getColumnIndex("moduleName")));
			item.setModuleType(cursor.getString(cursor.getColumnIndex("moduleType")));
			item.setMType(cursor.getString(cursor.getColumnIndex("MType")));
			// Read as a string even after update stores the integer 0, so a cleared badge comes
			// back as "0".
			item.setNewsCount(cursor.getString(cursor.getColumnIndex("newsCount")));
			item.setRealName(cursor.getString(cursor.getColumnIndex("RealName")));
			item.setReceiveUid(cursor.getString(cursor.getColumnIndex("ReceiveUid")));
			item.setSendUid(cursor.getString(cursor.getColumnIndex("SendUid")));
			item.setTipNum(cursor.getString(cursor.getColumnIndex("tipNum")));
			arrayList.add(item);
		}
		cursor.close();
		return arrayList;
	}

	/**
	 * Clears the unread count (the badge) for the given module of the current user. Every matching
	 * row is reset, not just one.
	 */
	public void update(String moduleId) {
		ContentValues cv = new ContentValues();
		cv.put("newsCount", 0);
		// Matches both moduleId and UserId, so the same module cached for another user keeps its
		// count.
		sqDatabase.update("NeighborClass", cv, "moduleId=? and UserId=?", new String[]{moduleId, LifevaleApp.getCurUser().getUID()});
	}
	
	public void insert(List<NeighborClassModel> lstModel){
		// One ContentValues is reused for every row. Each pass puts all fifteen keys again, so no
		// value carries over between models.
		ContentValues cv = new ContentValues();
		String urid = LifevaleApp.getCurUser().getUID();
		for (int i = 0; i < lstModel.size(); i++) {
			NeighborClassModel model = lstModel.get(i);
			cv.put("UserId", urid);
			cv.put("ClassId", model.getClassId());
			cv.put("childType", model.getChildType());
			cv.put("lastNews", model.getLastNews());
			cv.put("lastTime", model.getLastTime());
			cv.put("moduleId", model.getModuleId());
			cv.put("moduleImage", model.getModuleImage());
			cv.put("moduleName", model.getModuleName());
			cv.put("moduleType", model.getModuleType());
			cv.put("MType", model.getMType());
			cv.put("newsCount", model.getNewsCount());
			cv.put("RealName", model.getRealName());
			cv.put("ReceiveUid", model.getReceiveUid());
			cv.put("SendUid", model.getSendUid());
			cv.put("tipNum", model.getTipNum());
			// Nothing here removes the user's earlier rows, so replacing the list needs delete()
			// first.
			sqDatabase.insert("NeighborClass", null, cv);
		}
	}
	
	public void delete(){
		String urid = LifevaleApp.getCurUser().getUID();
		// Removes only the current user's modules.
		sqDatabase.delete("NeighborClass", "UserId=?", new String[]{urid});
	}
	
	public void close(){
		sqDatabase.close();
	}

	public boolean isOpen() {
		return sqDatabase.isOpen();
	}
}
