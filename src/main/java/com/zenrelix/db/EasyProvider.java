/*
 * Serves the UserInfo table of the shared database through Android's ContentProvider API. A static
 * UriMatcher maps one path under the authority to a code, and getTableNameByUri turns that code
 * into a table name. Each operation re-fetches the writable handle, resolves the table, runs the
 * SQL for the matched code, and calls notifyChange after a write that changed rows. A URI with no
 * table gets a null or zero result plus a log entry.
 */
package com.zenrelix.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.easy.component.log.Logger;
import com.easy.util.StringUtil;

/**
 * Content provider for authority com.zenrelix.base.database exposing only the UserInfo table. Every
 * other URI resolves to no table and is refused.
 */
public class EasyProvider extends ContentProvider {
    private static final String TAG = "EasierProvider";
    /**
     * The value is arbitrary; it only has to differ from UriMatcher.NO_MATCH (-1) and from any
     * other code added to the matcher.
     */
    private static final int USER_INFO = 16;

    private SQLiteDatabase mDb = null;
    private DatabaseHelper mDbHelper = null;
    private static UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        mUriMatcher.addURI("com.zenrelix.base.database", DatabaseHelper.Tables.USERINFO, USER_INFO);
    }

    @Override
    public boolean onCreate()
    {
        Logger.d(TAG, "EasierProvider on create.");
        mDbHelper = DatabaseHelper.getInstance(getContext());
        // Opening here runs DatabaseHelper's onCreate or onUpgrade if needed. Each operation below
        // replaces this handle with the writable one.
        mDb = mDbHelper.getReadableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        try {
            // If the database cannot be opened, the caller gets null instead of an exception.
            mDb = mDbHelper.getWritableDatabase();
        } catch (Exception e) {
            Logger.e(TAG, "update writableDatabase 初始化异\ufffd?..");
            return null;
        }
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        boolean isQuery = false;
        String tableName = getTableNameByUri(uri);
        if (!StringUtil.isNullOrEmpty(tableName)) {
            int matcher = mUriMatcher.match(uri);
            switch (matcher) {
                case USER_INFO: {
                    // Returns every row and column of UserInfo; projection, selection,
                    // selectionArgs and sortOrder are not applied in this branch.
                    String sql = "SELECT * FROM "+DatabaseHelper.Tables.USERINFO+";";
                    cursor = mDb.rawQuery(sql, null);
                }
                    break;
            }
        } else {
            Logger.e(TAG, "query fail,uri==" + uri.toString());
        }
        if (isQuery) cursor = builder.query(mDb, projection, selection, selectionArgs, null, null, sortOrder, null);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            mDb = mDbHelper.getWritableDatabase();
        } catch (Exception e) {
            Logger.e(TAG, "insert writableDatabase 初始化异\ufffd?..");
            return null;
        }
        Uri resultUri = null;
        String tableName = getTableNameByUri(uri);
        if (!StringUtil.isNullOrEmpty(tableName)) {
            if (values == null) {
                return null;
            } else {
                // A rowId of -1 means SQLite rejected the row. AUTOINCREMENT ids start at 1, so
                // rowId > 0 marks success.
                long rowId = mDb.insert(tableName, null, values);
                if (rowId > 0) {
                    // For rowId 5, the result is the request URI with /5 appended, i.e.
                    // .../UserInfo/5.
                    resultUri = ContentUris.withAppendedId(uri, rowId);
                    int matcher = mUriMatcher.match(uri);
                    switch (matcher) {
                        case USER_INFO: {
                            notifyChange(uri);
                        }
                            break;
                    }
                }
            }
        } else {
            Logger.e(TAG, "insert fail,uri==" + uri.toString());
        }
        return resultUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            mDb = mDbHelper.getWritableDatabase();
        } catch (Exception e) {
            Logger.e(TAG, "delete writableDatabase 初始化异\ufffd?..");
            // -1 signals that the database could not be opened, which is distinct from 0 rows
            // deleted.
            return -1;
        }
        int count = 0;
        String tableName = getTableNameByUri(uri);
        if (!StringUtil.isNullOrEmpty(tableName)) {
            int matcher = mUriMatcher.match(uri);
            switch (matcher) {
                case USER_INFO: {
                    // A null selection deletes every row of the table, as SQLiteDatabase.delete
                    // does.
                    count = mDb.delete(tableName, selection, selectionArgs);
                    if (count > 0) notifyChange(uri);
                }
                    break;
            }
        } else {
            Logger.e(TAG, "delete fail,uri==" + uri.toString());
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        try {
            mDb = mDbHelper.getWritableDatabase();
        } catch (Exception e) {
            Logger.e(TAG, "update writableDatabase 初始化异\ufffd?..");
            return -1;
        }
        int count = 0;
        String tableName = getTableNameByUri(uri);
        if (!StringUtil.isNullOrEmpty(tableName)) {
            int matcher = mUriMatcher.match(uri);
            switch (matcher) {
                case USER_INFO: {
                    count = mDb.update(tableName, values, selection, selectionArgs);
                    // Observers are notified only when at least one row changed.
                    if (count>0) notifyChange(uri);
                }
                    break;
            }
        } else {
            Logger.e(TAG, "delete fail,uri==" + uri.toString());
        }
        return count;
    }

    private String getTableNameByUri(Uri uri)
    {
        // An empty string means no table; callers test it with isNullOrEmpty, which covers both a
        // null uri and an unmatched one.
        String tableName = "";
        if (uri != null)
        {
            int matcher = mUriMatcher.match(uri);
            switch (matcher)
            {
                case USER_INFO:
                    tableName = DatabaseHelper.Tables.USERINFO;
                    break;
            }
        }
        return tableName;
    }

    private void notifyChange(Uri uri) {
        // A null observer excludes none, so every observer registered for this URI is notified.
        getContext().getContentResolver().notifyChange(uri, null);
    }
}
