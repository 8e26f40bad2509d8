/*
 * Checks BookmarkManager against its database. Bookmarks are stored with their item and listed
 * newest first. The reset between steps shows that the data lives in storage, not only in the
 * manager instance. The last test writes a version-4 database by hand and lets FeedDBHelper
 * upgrade it.
 */
package com.tortavo.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.quanemex.models.BusinessObject;
import com.tortavo.gaana.db.helper.BaseDBHelper;
import com.tortavo.gaana.db.helper.FeedDBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import testsupport.AppState;

@RunWith(RobolectricTestRunner.class)
public class BookmarkManagerTest {

    @Before
    public void setUp() {
        // Each test starts from a reset app state; the tests call reset again mid-way to force a
        // fresh manager.
        AppState.reset();
    }

    private static BusinessObject item(String id) {
        BusinessObject item = new BusinessObject();
        item.setBusinessObjId(id);
        item.setName("item " + id);
        return item;
    }

    private static List<String> ids(List<BusinessObject> items) {
        List<String> ids = new ArrayList<>();
        for (BusinessObject item : items) ids.add(item.getBusinessObjId());
        return ids;
    }

    private static BookmarkManager manager() {
        return BookmarkManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void bookmarksAreKeptNewestFirstAndOutliveTheManager() throws Exception {
        assertTrue(manager().addBookmark(item("1")));
        // The wait puts more than a second between the two adds, which the newest-first order
        // depends on.
        Thread.sleep(1100);
        assertTrue(manager().addBookmark(item("2")));
        assertTrue(manager().isBookmarked(item("1")));

        AppState.reset();
        assertEquals(List.of("2", "1"), ids(manager().getBookmarksList()));
        assertEquals("item 2", manager().getBookmarksList().get(0).getName());

        assertTrue(manager().deleteBookmark(item("1")));
        assertFalse(manager().isBookmarked(item("1")));
        assertEquals(List.of("2"), ids(manager().getBookmarksList()));
    }

    @Test
    public void duplicateAbsentAndNullIdsFollowTheRules() {
        manager().addBookmark(item("1"));

        // Adding an id that is already bookmarked returns false and keeps one entry.
        assertFalse(manager().addBookmark(item("1")));
        // Deleting an id that was never bookmarked still returns true and changes nothing.
        assertTrue(manager().deleteBookmark(item("9")));
        assertEquals(List.of("1"), ids(manager().getBookmarksList()));
        // A null id is rejected with a NullPointerException rather than stored.
        assertThrows(NullPointerException.class, () -> manager().addBookmark(item(null)));
    }

    @Test
    public void upgradeFromVersion4DropsUnreadableBookmarks() {
        // Builds a version-4 database containing a bookmark whose item column is empty, then
        // closes it so the next open sees the old version.
        BaseDBHelper base = new BaseDBHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = base.getDB();
        ContentValues values = new ContentValues();
        values.put(BaseDBHelper.COL_BMARK_ID, "1");
        values.put(BaseDBHelper.COL_BMARK_ITEM, "");
        db.insert(BaseDBHelper.BOOKMARK_TABLE, null, values);
        db.setVersion(4);
        base.closeDB();
        AppState.reset();

        // Opening through FeedDBHelper runs the upgrade from version 4.
        new FeedDBHelper(RuntimeEnvironment.getApplication()).getDB();

        assertTrue(manager().getBookmarksList().isEmpty());
        AppState.reset();
        // The list stays empty after another reset, so the row is gone from storage, not just
        // skipped when read.
        assertTrue(manager().getBookmarksList().isEmpty());
    }
}
