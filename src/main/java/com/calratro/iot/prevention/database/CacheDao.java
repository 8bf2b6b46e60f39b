package com.calratro.iot.prevention.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calratro.iot.prevention.database.vo.CacheEntry;
import com.calratro.iot.prevention.database.vo.UserCacheType;

/**
 * Per-account cache kept in SQLite: one text row per account and cache type. find, findCache and
 * findByKey are the same lookup; delete and deleteUserCache are the same removal.
 */
public class CacheDao extends SQLiteOpenHelper {
    private static final String DB_NAME = "user_cache.db";
    private static final int DB_VERSION = 1;

    private static final String TABLE = "user_cache";
    private static final String COL_USER = "user_code";
    private static final String COL_TYPE = "cache_type";
    private static final String COL_CONTENT = "content";
    private static final String WHERE_KEY = COL_USER + " = ? AND " + COL_TYPE + " = ?";

    public CacheDao(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + COL_USER + " TEXT NOT NULL, "
                + COL_TYPE + " TEXT NOT NULL, "
                + COL_CONTENT + " TEXT, "
                + "PRIMARY KEY (" + COL_USER + ", " + COL_TYPE + "))");
    }

    /**
     * The rows are only a cache, so a schema change drops them and starts empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Returns the row stored for this account and type, or null when there is none.
     */
    public CacheEntry find(String user, UserCacheType type) {
        SQLiteDatabase db = getReadableDatabase();
        try (Cursor cursor = db.query(TABLE, new String[]{COL_CONTENT}, WHERE_KEY,
                keyArgs(user, type), null, null, null)) {
            if (cursor.moveToFirst()) {
                return new CacheEntry(user, type, cursor.getString(0));
            }
        }
        return null;
    }

    public CacheEntry findCache(String user, UserCacheType type) {
        return find(user, type);
    }

    public CacheEntry findByKey(String user, UserCacheType type) {
        return find(user, type);
    }

    /**
     * Stores the content for this account and type, replacing any row already there.
     */
    public void insertCache(String user, UserCacheType type, String content) {
        ContentValues values = new ContentValues();
        values.put(COL_USER, user);
        values.put(COL_TYPE, type.name());
        values.put(COL_CONTENT, content);
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Replaces the content of the existing row for this account and type. Without such a row
     * nothing is written.
     */
    public void updateCache(String user, UserCacheType type, String content) {
        ContentValues values = new ContentValues();
        values.put(COL_CONTENT, content);
        getWritableDatabase().update(TABLE, values, WHERE_KEY, keyArgs(user, type));
    }

    /**
     * Removes the row for this account and type, if any.
     */
    public void delete(String user, UserCacheType type) {
        getWritableDatabase().delete(TABLE, WHERE_KEY, keyArgs(user, type));
    }

    public void deleteUserCache(String user, UserCacheType type) {
        delete(user, type);
    }

    private static String[] keyArgs(String user, UserCacheType type) {
        return new String[]{user, type.name()};
    }
}
