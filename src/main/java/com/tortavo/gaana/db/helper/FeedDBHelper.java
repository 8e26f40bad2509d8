/*
 * SQLite store of serialized feeds, built on BaseDBHelper's database and column names. insertFeed
 * replaces a url's row inside one transaction. getFeed fills caller-owned maps with the
 * deserialized feed and its time stamp, and clearData empties the table. The user type column
 * records whether a feed was private.
 */
package com.tortavo.gaana.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util.Serializer;

import com.quanemex.models.BusinessObject;

import java.util.HashMap;

/**
 * Keeps one serialized feed per url in feed_table, stamped with the epoch millis of its insert.
 */
public class FeedDBHelper extends BaseDBHelper {

    public FeedDBHelper(Context context) {
        super(context);
    }

    /**
     * Puts the stored feed and its time stamp for url into the two maps; false when none is stored.
     */
    public boolean getFeed(String url, HashMap<String, BusinessObject> cache, HashMap<String, String> timeStamps) {
        Cursor cursor = getDB().query(FEED_TABLE, new String[]{COL_FEED_CONTENT, FEED_TIME_STAMP},
                COL_FEED_URL + "=?", new String[]{url}, null, null, null);
        try {
            // Only the first matching row is read. insertFeed deletes before it inserts, so its
            // writes leave one row per url.
            if (!cursor.moveToFirst()) return false;
            // If deserialize throws, neither map has been changed, and finally still closes the
            // cursor.
            cache.put(url, (BusinessObject) Serializer.deserialize(cursor.getString(0)));
            timeStamps.put(url, cursor.getString(1));
            return true;
        } finally {
            cursor.close();
        }
    }

    public void insertFeed(String url, String serializedFeed, boolean isPrivate) {
        SQLiteDatabase db = getDB();
        ContentValues values = new ContentValues();
        values.put(COL_FEED_URL, url);
        values.put(COL_FEED_CONTENT, serializedFeed);
        // Stored as a decimal string, which getFeed hands back unparsed.
        values.put(FEED_TIME_STAMP, String.valueOf(System.currentTimeMillis()));
        values.put(USER_TYPE, isPrivate ? 1 : 0);
        db.beginTransaction();
        try {
            // Delete and insert share the transaction, so a failure before
            // setTransactionSuccessful rolls both back and the old row stays.
            db.delete(FEED_TABLE, COL_FEED_URL + "=?", new String[]{url});
            db.insert(FEED_TABLE, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void clearData() {
        getDB().delete(FEED_TABLE, null, null);
    }
}
