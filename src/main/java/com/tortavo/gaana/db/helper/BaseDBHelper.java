/*
 * Opens the app's SQLite database at schema version 5, holding a feed table and a bookmark table.
 * It hands out one cached writable connection through a static field, shared by every instance.
 * onCreate builds both tables. onUpgrade leaves the schema alone and only records that an upgrade
 * ran and from which version, and callers can read this through isDBUpgraded and getLastDBVersion
 * after the first open. onDowngrade drops both tables and rebuilds them empty.
 */
package com.tortavo.gaana.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tortavo.managers.IDBUpdateListener;

public class BaseDBHelper extends SQLiteOpenHelper {

	public static final int 	DB_VRSION 			= 5;
	private static final String DB_NAME 			= "GaanaDB";
	/**
	 * Static, so the flag set by onUpgrade outlives the instance and reads the same from every
	 * instance. It stays false until an upgrade has run in this process.
	 */
	private static boolean  	_isDBUpgraded;
	private static int 			_lastDBVersion;

	public static final String 	FEED_TABLE 			= "feed_table";
	public static final String 	COL_FEED_ID 		= "feed_id";
	public static final String 	COL_FEED_URL 		= "feed_url";
	public static final String 	COL_FEED_CONTENT    = "feed_content";
	public static final String 	FEED_TIME_STAMP    	= "feed_time_stamp";
	public static final String 	USER_TYPE    		= "feed_user_type";
	public static final String 	BOOKMARK_TABLE 		= "bookmark_table";
	public static final String 	COL_BMARK_ID    	= "bookmark_id";
	public static final String  COL_BMARK_ITEM   	= "bookmark_item";
	public static final String  COL_BMARK_TIME_STAMP= "bookmark_time_stamp";
	private IDBUpdateListener 	_listener;

	private static SQLiteDatabase mDB = null;


	public boolean isDBUpgraded() {
		return _isDBUpgraded;
	}

	public int getLastDBVersion() {
		return _lastDBVersion;
	}

	public BaseDBHelper(Context context) {
		// Passing the application context keeps the helper from holding a shorter-lived context.
		// Version 5, compared with the stored version on first open, decides which callback runs.
		super(context.getApplicationContext(), DB_NAME, null, DB_VRSION);
	}

    public synchronized SQLiteDatabase getDB()
    {
        // closeDB leaves mDB set but closed, so this check reopens it. The first open runs
        // onCreate, onUpgrade or onDowngrade.
        if(mDB == null || !mDB.isOpen())
        {
            mDB = getWritableDatabase();
        }

        return mDB;
    }

    public void closeDB()
    {
        if(mDB != null && mDB.isOpen())
        {
            mDB.close();
        }
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + FEED_TABLE + " (" + COL_FEED_ID
				+ " INTEGER PRIMARY KEY " +
				" , "+COL_FEED_URL +" TEXT " +
				" , "+COL_FEED_CONTENT +" TEXT" +
				", "+FEED_TIME_STAMP +" TEXT" +
				", "+USER_TYPE +" INTEGER" +
				 ")");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + BOOKMARK_TABLE + " (" + COL_BMARK_ID+ " INTEGER PRIMARY KEY " +
				" , "+COL_BMARK_ITEM +" TEXT " +
				" , "+COL_BMARK_TIME_STAMP +" DATETIME DEFAULT CURRENT_TIMESTAMP " +
				 ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Tables are left untouched; opening an existing version-3 database sets _isDBUpgraded to
		// true and _lastDBVersion to 3.
		_isDBUpgraded = true;
		_lastDBVersion = oldVersion;
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping both tables before onCreate leaves them empty, so a downgrade discards every
		// stored feed and bookmark.
		db.execSQL("DROP TABLE IF EXISTS " + FEED_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + BOOKMARK_TABLE);
		onCreate(db);
	}

}
