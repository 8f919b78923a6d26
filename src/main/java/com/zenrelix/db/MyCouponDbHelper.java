/*
 * Caches the current user's coupons in the MyCoupon table, split by a caller-chosen isType string.
 * Each row carries the UID of LifevaleApp.getCurUser(), and query and delete match both isType and
 * that UID, so each user sees only their own rows of a type. insert maps each model field to one
 * column, and query maps the columns back onto new models as strings. insert only appends, so
 * refreshing a type means calling delete first.
 */
package com.zenrelix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelix.pojo.personcenter.MyCouponModel;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.ArrayList;
import java.util.List;

public class MyCouponDbHelper {
	private SQLiteDatabase sqDatabase = null;

	public MyCouponDbHelper(Context context) {
		DatabaseHelper db = DatabaseHelper.getInstance(context);
		sqDatabase = db.getWritableDatabase();
	}

	public List<MyCouponModel> query(String isType) {
		List<MyCouponModel> arrayList = new ArrayList<MyCouponModel>();
		String userId = LifevaleApp.getCurUser().getUID();
		// Every name read below must be in MyCouponColumns.columns. getColumnIndex returns -1 for
		// a column outside the projection, and the read then fails.
		Cursor cursor = sqDatabase.query("MyCoupon",
				DatabaseHelper.MyCouponColumns.columns, "isType=? and userId=?",
				new String[] { isType, userId }, null, null, null, null);
		while (cursor.moveToNext()) {
			MyCouponModel item = new MyCouponModel();
			item.setAttachNum(cursor.getString
					(cursor.getColumnIndex("attachNum")));
			item.setCouponState(cursor.getString(
					cursor.getColumnIndex("CouponState")));
			item.setCouponType(cursor.getString(
					cursor.getColumnIndex("CouponType")));
			item.setFavouites(cursor.getString(
					cursor.getColumnIndex("favouites")));
			item.setMallprice(cursor.getString(
					cursor.getColumnIndex("Mallprice")));
			item.setMarketPrice(cursor.getString
					(cursor.getColumnIndex("MarketPrice")));
			item.setOrderCode(cursor.getString(
					cursor.getColumnIndex("OrderCode")));
			item.setOviId(cursor.getString(cursor.getColumnIndex("OviId")));
			item.setOvistoreName(cursor.getString(
					cursor.getColumnIndex("OvistoreName")));
			item.setProductId(cursor.getString(
					cursor.getColumnIndex("productId")));
			item.setProImage(cursor.getString(cursor.getColumnIndex
					("ProImage")));
			item.setProName(cursor.getString(cursor.getColumnIndex("ProName")));
			item.setRandom(cursor.getString(cursor.getColumnIndex("Random")));
			item.setRatingCount(cursor.getString(
					cursor.getColumnIndex("ratingCount")));
			item.setReceiveNum(cursor.getString(
					cursor.getColumnIndex("ReceiveNum")));
			item.setReceiveTime(cursor.getString(
					cursor.getColumnIndex("ReceiveTime")));
			item.setRemark(cursor.getString(cursor.getColumnIndex("Remark")));
			// The model's share count is kept under share_num_coupon, the same name insert writes.
			item.setShareNum(cursor.getString(cursor.getColumnIndex
					("share_num_coupon")));
			item.setStockStatus(cursor.getString(
					cursor.getColumnIndex("StockStatus")));
			arrayList.add(item);
		}
		cursor.close();
		return arrayList;
	}

	public void insert(String isType, List<MyCouponModel> lstModel) {
		String userId = LifevaleApp.getCurUser().getUID();
		// One ContentValues is reused for every row. Each pass puts all keys again, including
		// userId and isType, so nothing from the previous coupon remains.
		ContentValues cv = new ContentValues();
		// An empty list writes nothing.
		for (int i = 0; i < lstModel.size(); i++) {
			MyCouponModel model = lstModel.get(i);
			cv.put("userId", userId);
			cv.put("attachNum", model.getAttachNum());
			cv.put("CouponState", model.getCouponState());
			cv.put("CouponType", model.getCouponType());
			cv.put("favouites", model.getFavouites());
			// isType is stored as an ordinary column, which is what lets query and delete pick out
			// one group.
			cv.put("isType", isType);
			cv.put("Mallprice", model.getMallprice());
			cv.put("MarketPrice", model.getMarketPrice());
			cv.put("OrderCode", model.getOrderCode());
			cv.put("OviId", model.getOviId());
			cv.put("OvistoreName", model.getOvistoreName());
			cv.put("productId", model.getProductId());
			cv.put("ProImage", model.getProImage());
			cv.put("ProName", model.getProName());
			cv.put("Random", model.getRandom());
			cv.put("ratingCount", model.getRatingCount());
			cv.put("ReceiveNum", model.getReceiveNum());
			cv.put("ReceiveTime", model.getReceiveTime());
			cv.put("Remark", model.getRemark());
			cv.put("share_num_coupon", model.getShareNum());
			cv.put("StockStatus", model.getStockStatus());
			// A failed insert returns -1 without throwing and is not checked, so the loop goes on
			// to the next coupon.
			sqDatabase.insert("MyCoupon", null, cv);
		}
	}

	public void delete(String isType) {
		String userId = LifevaleApp.getCurUser().getUID();
		// Only the current user's rows of this type are removed; other types and other users' rows
		// are kept.
		sqDatabase.delete("MyCoupon", "isType=? and userId=?", new String[] { isType, userId });
	}

	public void close() {
		sqDatabase.close();
	}
}
