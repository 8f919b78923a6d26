/*
 * Defines and versions the SQLite schema that the app's db helpers and provider share, reached
 * through one process-wide instance. getInstance builds the helper once. SQLiteOpenHelper calls
 * onCreate on the first open and onUpgrade when the stored version is lower than DATABASE_VERSION.
 * onUpgrade drops every table and rebuilds the schema, so any version bump discards the rows in
 * all seven tables. The nested interfaces hold the table names, column names and projection arrays
 * that the helpers pass to their queries.
 */
package com.zenrelix.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.easy.component.log.Logger;

/**
 * Single SQLiteOpenHelper for zenrelix.db, holding the schema of every table used by the db helpers
 * and EasyProvider.
 */
public class DatabaseHelper extends SQLiteOpenHelper
{
	private static final String TAG = "DatabaseHelper";
	private static final String DATABASE_NAME = "zenrelix.db";
	/**
	 * Raising this number makes the next open run onUpgrade, which wipes and recreates every
	 * table. A schema change without an increment leaves existing installs with their old tables.
	 */
	private static final int DATABASE_VERSION = 8;
	/**
	 * Created lazily on the first getInstance call and never cleared afterwards.
	 */
	private static DatabaseHelper mDatabaseHelper = null;

	private DatabaseHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Synchronized so that two threads calling at once cannot build two helpers. Only the first
	 * caller's Context is kept; contexts passed later are ignored.
	 */
	public static synchronized DatabaseHelper getInstance(Context context)
	{
		if (mDatabaseHelper == null)
		{
			mDatabaseHelper = new DatabaseHelper(context);
		}
		return mDatabaseHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		Logger.d(TAG, "Database on create.");
		createTable(db);
	}

	/**
	 * oldVersion and newVersion are ignored: any step, for example 7 to 8, drops all tables and
	 * recreates them empty, so every cache has to be filled again.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Logger.d(TAG, "Upgrade table.");
		// The drop must come first, because CREATE TABLE without IF NOT EXISTS fails on a table
		// that still exists.
		dropAllTable(db);
		createTable(db);
	}

	private void createTable(SQLiteDatabase db)
	{
		Logger.d(TAG, "createTable");
		// All CREATE statements run in one transaction; an SQLException is logged, the transaction
		// is rolled back and the exception is rethrown.
		db.beginTransaction();
		try
		{
			// Every MyAction field is TEXT, including counts such as liker and joiner; callers
			// convert numbers themselves.
			db.execSQL("CREATE TABLE "
					+ Tables.MYACTION
					+ "("
					+ MyActionColumns.ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ MyActionColumns.userId
					+ " TEXT, "
					+ MyActionColumns.isType
					+ " TEXT, "
					+ MyActionColumns.activityAddress
					+ " TEXT, "
					+ MyActionColumns.activityContent
					+ " TEXT, "
					+ MyActionColumns.activityPosterList
					+ " TEXT, "
					+ MyActionColumns.activityState
					+ " TEXT, "
					+ MyActionColumns.activityTime
					+ " TEXT, "
					+ MyActionColumns.activityTitle
					+ " TEXT, "
					+ MyActionColumns.activityType
					+ " TEXT, "
					+ MyActionColumns.aId
					+ " TEXT, "
					+ MyActionColumns.liker
					+ " TEXT, "
					+ MyActionColumns.joiner
					+ " TEXT, "
					+ MyActionColumns.myJoiner
					+ " TEXT, "
					+ MyActionColumns.myLiker
					+ " TEXT, "
					+ MyActionColumns.shareNum
					+ " TEXT, "
					+ MyActionColumns.spendCount
					+ " TEXT, "
					+ MyActionColumns.styleId
					+ " TEXT "
					+ ")");
			// aId is the INTEGER AUTOINCREMENT primary key here, so an explicit aId must be a
			// unique integer, or null to let SQLite assign one. The user column takes its name
			// from MyActionColumns.userId. The declared types TIME and datetime get NUMERIC
			// affinity in SQLite.
			db.execSQL("CREATE TABLE "
									+ Tables.ACTIVITY
									+ "("
									+ ActivitiesModel.aId
									+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
									+ MyActionColumns.userId
									+ " TEXT, "
									+ ActivitiesModel.activityAddress
									+ " TEXT,"
									+ ActivitiesModel.activityContent
									+ " TEXT,"
									+ ActivitiesModel.activityState
									+ " TEXT,"
									+ ActivitiesModel.activityTime
									+ " TIME,"
									+ ActivitiesModel.activityTitle
									+ " TEXT,"
									+ ActivitiesModel.activityType
									+ " TEXT,"
									+ ActivitiesModel.joiner
									+ " TEXT,"
									+ ActivitiesModel.liker
									+ " TEXT,"
									+ ActivitiesModel.myJoiner
									+ " TEXT,"
									+ ActivitiesModel.myLiker
									+ " TEXT,"
									+ ActivitiesModel.shareNum
									+ " TEXT,"
									+ ActivitiesModel.spendCount
									+ " TEXT,"
                                    + ActivitiesModel.styleId
                                    + " Text,"
                                    + ActivitiesModel.imgPath_little
                                    + " TEXT,"
                                    + ActivitiesModel.beginDate
									+ " datetime" + ")");
			// In UserInfo the primary key column is userId, not _ID; UserInfoColumns.ID names no
			// column of this table.
			db.execSQL("CREATE TABLE "
					+ Tables.USERINFO
					+ "("
					+ UserInfoColumns.USER_ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ UserInfoColumns.USER_NAME + " TEXT" + ")");
			// The shareNum constant resolves to share_num_coupon, so the column exists under that
			// name.
			db.execSQL("CREATE TABLE "
					+ Tables.MYCOUPON
					+ "("
					+ MyCouponColumns.ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ MyCouponColumns.userId
					+ " TEXT, "
					+ MyCouponColumns.isType
					+ " TEXT, "
					+ MyCouponColumns.attachNum
					+ " TEXT, "
					+ MyCouponColumns.CouponState
					+ " TEXT, "
					+ MyCouponColumns.CouponType
					+ " TEXT, "
					+ MyCouponColumns.favouites
					+ " TEXT, "
					+ MyCouponColumns.Mallprice
					+ " TEXT, "
					+ MyCouponColumns.MarketPrice
					+ " TEXT, "
					+ MyCouponColumns.OrderCode
					+ " TEXT, "
					+ MyCouponColumns.OviId
					+ " TEXT, "
					+ MyCouponColumns.OvistoreName
					+ " TEXT, "
					+ MyCouponColumns.productId
					+ " TEXT, "
					+ MyCouponColumns.ProImage
					+ " TEXT, "
					+ MyCouponColumns.ProName
					+ " TEXT, "
					+ MyCouponColumns.Random
					+ " TEXT, "
					+ MyCouponColumns.ratingCount
					+ " TEXT, "
					+ MyCouponColumns.ReceiveNum
					+ " TEXT, "
					+ MyCouponColumns.ReceiveTime
					+ " TEXT, "
					+ MyCouponColumns.Remark
					+ " TEXT, "
					+ MyCouponColumns.shareNum
					+ " TEXT, "
					+ MyCouponColumns.StockStatus
					+ " TEXT"
					+ ")");
			// Column order matches TrendsColumns.columns after the leading _ID; this is the layout
			// ComTrendDbHelper writes and reads.
			db.execSQL("CREATE TABLE "
					+ Tables.COMTREND
					+ "("
					+ TrendsColumns.ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ TrendsColumns.userId
					+ " TEXT, "
					+ TrendsColumns.newsKind
					+ " TEXT, "
					+ TrendsColumns.newsKindName
					+ " TEXT, "
					+ TrendsColumns.newsType
					+ " TEXT, "
					+ TrendsColumns.newsId
					+ " TEXT, "
					+ TrendsColumns.title
					+ " TEXT, "
					+ TrendsColumns.description
					+ " TEXT, "
					+ TrendsColumns.createTime
					+ " TEXT, "
					+ TrendsColumns.souceFrom
					+ " TEXT, "
					+ TrendsColumns.desImage
					+ " TEXT, "
					+ TrendsColumns.imgPath_Detail
					+ " TEXT, "
					+ TrendsColumns.ratingCount
					+ " TEXT, "
					+ TrendsColumns.favCount
					+ " TEXT, "
					+ TrendsColumns.favState
					+ " TEXT, "
					+ TrendsColumns.sendOutCount
					+ " TEXT "
					+ ")");
			// NeighborClass has both the row _ID and a separate ClassId text column.
			db.execSQL("CREATE TABLE "
					+ Tables.NEIGHBORCLASS
					+ "("
					+ NeighborClassColumns.ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ NeighborClassColumns.ClassId
					+ " TEXT, "
					+ NeighborClassColumns.UserId
					+ " TEXT, "
					+ NeighborClassColumns.childType
					+ " TEXT, "
					+ NeighborClassColumns.lastNews
					+ " TEXT, "
					+ NeighborClassColumns.lastTime
					+ " TEXT, "
					+ NeighborClassColumns.moduleId
					+ " TEXT, "
					+ NeighborClassColumns.moduleImage
					+ " TEXT, "
					+ NeighborClassColumns.moduleName
					+ " TEXT, "
					+ NeighborClassColumns.moduleType
					+ " TEXT, "
					+ NeighborClassColumns.MType
					+ " TEXT, "
					+ NeighborClassColumns.newsCount
					+ " TEXT, "
					+ NeighborClassColumns.RealName
					+ " TEXT, "
					+ NeighborClassColumns.ReceiveUid
					+ " TEXT, "
					+ NeighborClassColumns.SendUid
					+ " TEXT, "
					+ NeighborClassColumns.tipNum + " TEXT " + ")");
			// Each row holds one JSON text blob addressed by UserId plus funClass. Nothing in the
			// schema makes that pair unique, so repeated inserts add rows.
			db.execSQL("CREATE TABLE "
					+ Tables.GLOBALCACHE
					+ "("
					+ GlobalCacheColumns.ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ GlobalCacheColumns.UserId
					+ " TEXT, "
					+ GlobalCacheColumns.funClass
					+ " TEXT, "
					+ GlobalCacheColumns.jsonDatas + " TEXT " + ")");
			// Without this mark, endTransaction rolls everything back, so it must stay after the
			// last CREATE.
			db.setTransactionSuccessful();
		} catch (SQLException e)
		{
			Logger.e(TAG, "Create table fail.", e);
			e.printStackTrace();
			// Rethrowing lets the exception reach SQLiteOpenHelper, so the call that opened the
			// database fails rather than returning a database with missing tables.
			throw e;
		} finally
		{
			// Runs on success and failure alike, so the transaction begun above is always ended.
			db.endTransaction();
		}
	}

	/**
	 * Must list every table createTable builds. A table left in place makes its CREATE TABLE fail
	 * on upgrade, and the upgrade then fails.
	 */
	private void dropAllTable(SQLiteDatabase db)
	{
		Logger.d(TAG, "dropAllTable");
		// IF EXISTS lets the drop succeed for a table that an older schema never had.
		db.execSQL("DROP TABLE IF EXISTS " + Tables.USERINFO);
		db.execSQL("DROP TABLE IF EXISTS " + Tables.MYACTION);
		db.execSQL("DROP TABLE IF EXISTS " + Tables.MYCOUPON);
		db.execSQL("DROP TABLE IF EXISTS " + Tables.ACTIVITY);
		db.execSQL("DROP TABLE IF EXISTS " + Tables.COMTREND);
		db.execSQL("DROP TABLE IF EXISTS " + Tables.NEIGHBORCLASS);
		db.execSQL("DROP TABLE IF EXISTS " + Tables.GLOBALCACHE);
	}

	/**
	 * @brief 用于关闭Cursor
	 * @param cursor 可为null
	 */
	public static void closeCursor(Cursor cursor)
	{
		if (cursor != null)
		{
			cursor.close();
		}
	}

	/**
	 * These names are used verbatim in CREATE, DROP and every helper's SQL. After a rename, an
	 * installed database keeps its table under the old name, which neither dropAllTable nor the
	 * helpers touch.
	 */
	public interface Tables
	{
		String USERINFO = "UserInfo";
		String MYACTION = "MyAction";
		String MYCOUPON = "MyCoupon";
		String ACTIVITY = "ActivitiesModel";
		String COMTREND = "ComTrend";
		String NEIGHBORCLASS = "NeighborClass";
		String GLOBALCACHE = "globalcache";
	}

	public interface GlobalCacheColumns
	{
		String ID = "_ID";
		String UserId = "UserId";
		String funClass = "funClass";
		String jsonDatas = "jsonDatas";
		/**
		 * Projection for cache reads; _ID is not included.
		 */
		String[] columns = { UserId, funClass, jsonDatas };
	}

	public interface NeighborClassColumns
	{
		String ID = "_ID";
		String ClassId = "ClassId";
		String UserId = "UserId";
		String childType = "childType";
		String lastNews = "lastNews";
		String lastTime = "lastTime";
		String moduleId = "moduleId";
		String moduleImage = "moduleImage";
		String moduleName = "moduleName";
		String moduleType = "moduleType";
		String MType = "MType";
		String newsCount = "newsCount";
		String RealName = "RealName";
		String ReceiveUid = "ReceiveUid";
		String SendUid = "SendUid";
		String tipNum = "tipNum";
		/**
		 * The order differs from the CREATE statement, and neither _ID nor UserId is selected;
		 * readers must find columns by name, not by position.
		 */
		String[] columns = { tipNum, moduleId, moduleName, moduleType, childType, newsCount, moduleImage, lastNews, lastTime, MType, RealName, SendUid,
				ReceiveUid, ClassId };
	}

	public interface TrendsColumns
	{
		String ID = "_ID";
		String userId = "userId"; // 用户id
		String newsKind = "newsKind"; // 新闻来源(父节点id)
		String newsKindName = "newsKindName"; // 新闻来源(父节点标题)
		String newsType = "newsType";
		String newsId = "newsId";
		String title = "title";
		String description = "description"; // 描述
		String createTime = "createTime";
		String souceFrom = "souceFrom";
		String desImage = "desImage"; // 图片名字
		String imgPath_Detail = "imgPath_Detail"; // 信息详情图片路径
		String ratingCount = "ratingCount";// 评论次数
		String favCount = "favCount"; // 收藏次数
		String favState = "favState";// 收藏状态
		String sendOutCount = "sendOutCount"; // 转发次数
		/**
		 * Same order as the CREATE statement minus _ID; ComTrendDbHelper uses this array as its
		 * projection.
		 */
		String[] columns = { userId, newsKind, newsKindName, newsType, newsId, title, description, createTime, souceFrom, desImage, imgPath_Detail,
				ratingCount, favCount, favState, sendOutCount };
	}

	public interface MyCouponColumns
	{
		String ID = "_ID";
		String userId = "userId";
		String isType = "isType";
		String attachNum = "attachNum"; // 积分
		String CouponState = "CouponState"; // 优惠券状态
		String CouponType = "CouponType"; // 0：现在可用 2：已过期 3：优惠券详情
		String favouites = "favouites"; // 收藏标记
		String Mallprice = "Mallprice"; // 商品价格
		String MarketPrice = "MarketPrice"; // 市场售价
		String OrderCode = "OrderCode"; // 优惠券码 0先兑换后使用，3线下兑换
		String OviId = "OviId";
		String OvistoreName = "OvistoreName"; // 店铺名
		String productId = "productId";
		String ProImage = "ProImage"; // 优惠券图片名称
		String ProName = "ProName";
		String Random = "Random"; // 优惠券码参数 1：表示生成码 0：表示立即使用
		String ratingCount = "ratingCount"; // 评论数
		String ReceiveNum = "ReceiveNum"; // 兑换数量
		String ReceiveTime = "ReceiveTime"; // 兑换时间
		String Remark = "Remark"; // 店铺特殊信息标记 1:可以购买 0:返回首页
		String shareNum = "share_num_coupon";
		String StockStatus = "StockStatus";
		/**
		 * Twenty columns, leaving out _ID and userId. Because shareNum resolves to
		 * share_num_coupon, cursors expose the column under that name.
		 */
		String[] columns = { isType, productId, ProName, CouponType, CouponState, ProImage, MarketPrice, Mallprice, attachNum, ratingCount, favouites,
				OvistoreName, StockStatus, OviId, Remark, OrderCode, shareNum, Random, ReceiveNum, ReceiveTime };
	}

	/**
	 * 用户信息表
	 */
	public interface UserInfoColumns
	{
		String ID = "_ID";
		String USER_ID = "userId";
		String USER_NAME = "userName";
	}

	/**
	 * 我的活动
	 */
	public interface MyActionColumns
	{
		String ID = "_ID"; // MyAction表Id
		String userId = "userId"; // 用户标记id
		String isType = "isType"; // 标记 0:我的请求;1:我的活动
		String activityAddress = "activityAddress"; // 活动地址(City;Address)
		String activityContent = "activityContent"; // 活动内容
		String activityPosterList = "activityPosterList"; // 活动图片
		String activityState = "activityState"; // 活动状态(进行中、已完结)
		String activityTime = "activityTime"; // 活动时间
		String activityTitle = "activityTitle"; // 活动标题
		String activityType = "activityType"; // 活动种类
		String aId = "aId"; // 我的请求或活动Id
		String liker = "liker"; // 关注人数
		String joiner = "joiner"; // 参与人数
		String myJoiner = "myJoiner"; // 我参与的活动
		String myLiker = "myLiker"; // 我关注的活动
		/**
		 * The column name is Share_Num, unlike shareNum in ActivitiesModel. SQLite matches names
		 * case-insensitively, but the underscore still makes them different names.
		 */
		String shareNum = "Share_Num"; // 分享次数
		String spendCount = "spendCount"; // 消费
		String styleId = "styleId";// 活动、请求样式id
		// 分别对应下标0到15
		String[] columns = { isType, aId, activityTitle, activityTime, activityAddress, activityState, liker, joiner, myLiker, myJoiner, spendCount, styleId,
				activityType, activityContent, shareNum, activityPosterList };

	}

	/**
	 * Column names for the ActivitiesModel table. There is no _ID constant, because aId is that
	 * table's primary key.
	 */
	public interface ActivitiesModel
	{
		String aId = "aId"; // 活动id;
		String activityAddress = "activityAddress"; // 地址;
		String activityContent = "activityContent"; // 活动内容;
		String activityState = "activityState"; // 当前活动的状态;
		String activityTime = "activityTime"; // 活动的时间;
		String activityTitle = "activityTitle"; // 活动标题;
		String activityType = "activityType"; // 活动种类;
		String joiner = "joiner"; // 参与活动的总数;
		String liker = "liker"; // 关注活动总数;
		String myJoiner = "myJoiner"; // 是否参加了该活动;
		String myLiker = "myLiker"; // 是否关注该活动;
		String shareNum = "shareNum"; // 分享的总数;
		String spendCount = "spendCount"; // 消费的总额;
		String styleId = "styleId";// 活动、请求样式id
		String imgPath_little = "imgPath_little";
        /**
         * beginDate and imgPath_little exist only in this table, not in MyAction.
         */
        String beginDate = "beginDate";
	}

	public interface QueryCondition
	{
	}

}
