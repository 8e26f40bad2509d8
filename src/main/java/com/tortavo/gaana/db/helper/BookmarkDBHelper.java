/*
 * Stores bookmarks as serialized text rows keyed by bookmark id in the shared database, and reads
 * them back as a list of BusinessObject, newest first. It keeps its own cached connection,
 * separate from BaseDBHelper's. On upgrade or downgrade it rebuilds only the bookmark table. The
 * feed table survives because onCreate's statements use IF NOT EXISTS.
 */
package com.tortavo.gaana.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.quanemex.models.BusinessObject;
import com.tortavo.managers.IDBUpdateListener;
import app.util.Serializer;

import java.util.ArrayList;

public class BookmarkDBHelper extends BaseDBHelper

{
    /**
     * Same strings as the BaseDBHelper constants, which these hide.
     */
    public static final String BOOKMARK_TABLE = "bookmark_table";
    public static final String COL_BMARK_ID = "bookmark_id";
    public static final String COL_BMARK_ITEM = "bookmark_item";
    public static final String COL_BMARK_TIME_STAMP = "bookmark_time_stamp";

    public BookmarkDBHelper(Context context)
    {
        super(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // super records the upgrade flags first, so they are set even though the drop below
        // discards all bookmarks.
        super.onUpgrade(db, oldVersion, newVersion);
        db.execSQL("DROP TABLE IF EXISTS " + BOOKMARK_TABLE);
        // onCreate uses IF NOT EXISTS for both tables, so only the dropped bookmark table is
        // recreated.
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS " + BOOKMARK_TABLE);
        onCreate(db);
    }


    /**
     * Separate from BaseDBHelper's private mDB, so getDB and closeDB here cache and close only
     * this helper's connection.
     */
    private static SQLiteDatabase mDB = null;

    @Override
    public synchronized SQLiteDatabase getDB() {

        if(mDB == null || !mDB.isOpen())
        {
            mDB = getWritableDatabase();
        }

        return mDB;
    }

    @Override
    public void closeDB() {

        if(mDB != null && mDB.isOpen())
        {
            mDB.close();
        }
    }

    public void setDBUpgradeListener(IDBUpdateListener listener)
    {

    }


    /**
     * json must be text that Serializer.deserialize can read back, because getAllBookmarks
     * depends on it. The timestamp is left to its column default. A duplicate id makes insert
     * return -1 instead of replacing the row.
     */
    public void insert(String json,String bookmarkId) {

        SQLiteDatabase db = null;
        db = getDB();
        ContentValues values = new ContentValues();
        values.put(COL_BMARK_ITEM, json);
        // The id column is an INTEGER PRIMARY KEY, so bookmarkId must be integer text. A null id
        // gets a fresh rowid, and non-numeric text makes the insert fail.
        values.put(COL_BMARK_ID, bookmarkId);

        db.insert(BOOKMARK_TABLE, COL_BMARK_ID, values);

    }

    public void delete(String feedId) {
        SQLiteDatabase db = null;
        try {
            db = getDB();
            // If the delete throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back. A feedId that matches no row deletes nothing.
            db.beginTransaction();
            db.delete(BOOKMARK_TABLE, COL_BMARK_ID + "=?", new String[]{feedId});
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {

        } finally {
            db.endTransaction();
        }
    }

    public void clearData() {
        SQLiteDatabase db = getDB();
        // Unlike deleteAllBookmarks, this rebuilds the table itself; the feed table is not
        // touched.
        db.execSQL("DROP TABLE IF EXISTS " + BOOKMARK_TABLE);
        onCreate(db);
    }

    public ArrayList<BusinessObject> getAllBookmarks()
    {
        // Timestamps come from CURRENT_TIMESTAMP at one-second resolution, so bookmarks inserted
        // in the same second come back in no fixed order.
        String selectQuery = "SELECT * FROM " + BOOKMARK_TABLE + " ORDER BY " + COL_BMARK_TIME_STAMP +" DESC";
       SQLiteDatabase db = getDB();
        ArrayList<BusinessObject> feedArrayObjects = new ArrayList<BusinessObject>();
        Cursor cursor = null;
        try
        {
            cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {

                    // Each stored string goes to Serializer.deserialize and is cast to
                    // BusinessObject. An empty table skips the loop and returns an empty list.
                    feedArrayObjects.add((BusinessObject) Serializer.deserialize(cursor.getString(cursor.getColumnIndex(COL_BMARK_ITEM))));
                }   while (cursor.moveToNext());
            }
        }
        catch (SQLiteException ex)
        {
            // Only SQLiteException is caught here, and rows read before it are still returned.
            Log.d("test","ex "+ex.toString());
        }
        finally
        {
            if(cursor != null)
            {
                cursor.close();
            }
        }

        return feedArrayObjects;
    }

    public void deleteAllBookmarks() {
        SQLiteDatabase db = getDB();
        db.execSQL("DELETE FROM " + BOOKMARK_TABLE);

    }
}
