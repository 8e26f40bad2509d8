/*
 * Checks FeedManager's fetching and caching of feeds against the local server that the
 * StandInServer rule starts, after the app singletons are reset, for each test. Each request is
 * built by songs(), which points a Tracks URLManager at BASE with params that form PATH. The
 * server's request log shows whether a call reached the network or was served from memory or from
 * the feed_table database. The tests cover the memory cache, the user token on the URL, the
 * 10-hour age limit for stored feeds, offline mode, an expired token, clearing, bad replies,
 * parameter encoding and bitmap downloads.
 */
package com.tortavo.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import app.util.Serializer;

import com.google.gson.Gson;
import com.managers.URLManager;
import com.quanemex.models.BusinessObject;
import com.quanemex.models.Tracks;
import com.quanemex.models.User;
import com.tortavo.gaana.application.GaanaApplication;
import com.tortavo.gaana.db.helper.FeedDBHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;

import testsupport.StandInServer;
import testsupport.AppState;

@RunWith(RobolectricTestRunner.class)
public class FeedManagerTest {
    /**
     * BASE ends in "?" so the params follow it directly. KEY is the full URL that the tests expect
     * as the cache key and the feed_table key. PATH is the same request as the server logs it,
     * with the space in "a b" sent as %20.
     */
    private static final String BASE = "http://127.0.0.1/index.php?";
    private static final String KEY = BASE + "type=song&name=a%20b";
    private static final String PATH = "/index.php?type=song&name=a%20b";
    @Rule
    public final StandInServer server = new StandInServer();

    @Before
    public void setUp() throws Exception {
        // This is the default reply for the request without a token; tests that log in register
        // the "&token=..." path separately, because the token changes the path the server sees.
        server.put(PATH, "{\"tracks\":[{\"id\":\"1\"}]}");
    }

    /**
     * Every call returns a new URLManager, so a cache hit between two calls shows that the cache
     * is keyed by the built URL and not by the object.
     */
    private static URLManager songs(boolean cachable) {
        URLManager urlManager = new URLManager();
        urlManager.setBusinessObjectType(URLManager.BusinessObjectType.Tracks);
        urlManager.setApiBaseUrl(BASE);
        urlManager.getParams().put("type", "song");
        urlManager.getParams().put("name", "a b");
        urlManager.setCachable(cachable);
        return urlManager;
    }

    private static void logIn(String id, String token) {
        // Gson fills User straight from the JSON field names, so no setters are needed beyond
        // setCurrentUser.
        User user = new Gson().fromJson("{\"id\":\"" + id + "\",\"login_status\":true,\"token\":\"" + token + "\"}", User.class);
        GaanaApplication.getInstance().setCurrentUser(user);
    }

    /** Stores a feed for KEY in feed_table, stamped hoursAgo hours ago. */
    private static BusinessObject storeInDb(int hoursAgo) {
        Tracks tracks = new Gson().fromJson("{\"tracks\":[{\"id\":\"stored\"}]}", Tracks.class);
        tracks.setUrlManager(songs(true));
        FeedDBHelper helper = new FeedDBHelper(RuntimeEnvironment.getApplication());
        // The UPDATE rewinds the stamp of every row, with the stamp kept as a string of
        // milliseconds; for example, hoursAgo 9 stores now minus 32,400,000 ms.
        helper.insertFeed(KEY, Serializer.serialize(tracks), false);
        helper.getDB().execSQL("UPDATE feed_table SET feed_time_stamp = ?",
                new Object[]{String.valueOf(System.currentTimeMillis() - hoursAgo * 3600_000L)});
        // The object that is read back is returned so tests can check by identity whether
        // getFeedData later serves this same copy.
        return FeedManager.getInstance().getDataFromCache(songs(true));
    }

    @Test
    public void feedIsBuiltFetchedAndServedFromMemory() {
        BusinessObject first = FeedManager.getInstance().getFeedData(songs(true));
        BusinessObject second = FeedManager.getInstance().getFeedData(songs(true));

        assertTrue(first instanceof Tracks);
        assertEquals("1", first.getArrListBusinessObj().get(0).getBusinessObjId());
        assertSame(first, second);
        // Two calls with equal requests should give one network request and the same object.
        assertEquals(List.of(PATH), server.requests());
    }

    @Test
    public void tokenIsAddedForALoggedInUserButNotToTheCacheKey() {
        logIn("u1", "tk");
        server.put(PATH + "&token=tk", "{\"tracks\":[]}");
        URLManager urlManager = songs(true);

        assertNotNull(FeedManager.getInstance().getFeedData(urlManager));
        // The token must not be part of the memory cache key: the entry is found under KEY, which
        // has no token.
        assertTrue(FeedManager.getInstance().getCache(false).containsKey(KEY));

        // The same request after a new login carries the new token.
        logIn("u1", "tk2");
        server.put(PATH + "&token=tk2", "{\"tracks\":[]}");
        // The forced refresh reuses the same URLManager, and the request still carries tk2, so the
        // token is expected to be read when each request is sent.
        urlManager.setForceRefresh(true);
        assertNotNull(FeedManager.getInstance().getFeedData(urlManager));
        assertEquals(List.of(PATH + "&token=tk", PATH + "&token=tk2"), server.requests());
    }

    @Test
    public void forcedOrUncacheableFeedsAreFetchedAgain() {
        FeedManager.getInstance().getFeedData(songs(true));
        URLManager forced = songs(true);
        forced.setForceRefresh(true);
        FeedManager.getInstance().getFeedData(forced);
        FeedManager.getInstance().getFeedData(songs(false));
        FeedManager.getInstance().getFeedData(songs(false));

        // One plain fetch, one forced fetch and two uncachable fetches make 4 requests; the second
        // songs(false) call gets no cache hit.
        assertEquals(4, server.requests().size());
    }

    @Test
    public void dbFeedIsServedWithin10HoursAndRefreshedAfter() {
        BusinessObject recent = storeInDb(9);
        assertNotNull(recent);
        // A 9-hour-old stored feed is under the 10-hour limit, so it is expected back as the same
        // object with no request.
        assertSame(recent, FeedManager.getInstance().getFeedData(songs(true)));
        assertTrue(server.requests().isEmpty());

        // The reset clears the memory maps but not the database, so the second half reads only
        // from feed_table.
        AppState.reset();
        BusinessObject old = storeInDb(11);
        BusinessObject refreshed = FeedManager.getInstance().getFeedData(songs(true));
        // At 11 hours the stored copy is expected to be replaced by a fresh fetch, whose id is "1"
        // and not "stored", even though getDataFromCache has just returned it.
        assertNotSame(old, refreshed);
        assertEquals("1", refreshed.getArrListBusinessObj().get(0).getBusinessObjId());
    }

    @Test
    public void offlineModeServesAnExpiredCache() {
        BusinessObject old = storeInDb(11);
        GaanaApplication.getInstance().setAppInOfflineMode(true);

        // In offline mode the copy past the limit is still served, and no request is made.
        assertSame(old, FeedManager.getInstance().getFeedData(songs(true)));
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void expiredTokenSwapsInTheCachedObject() {
        logIn("u1", "tk");
        server.put(PATH + "&token=tk", "{\"tracks\":[{\"id\":\"1\"}]}");
        BusinessObject cached = FeedManager.getInstance().getFeedData(songs(true));
        // A reply with user_token_status "0" on a forced refresh should give back the earlier
        // cached object and clear the app's authentication status.
        server.put(PATH + "&token=tk", "{\"user_token_status\":\"0\",\"tracks\":[]}");
        URLManager forced = songs(true);
        forced.setForceRefresh(true);

        assertSame(cached, FeedManager.getInstance().getFeedData(forced));
        assertFalse(GaanaApplication.getInstance().isAuthenticationStatus());
    }

    @Test
    public void clearFeedManagerEmptiesMemoryAndDb() {
        FeedManager.getInstance().getFeedData(songs(true));
        FeedManager.getInstance().clearFeedManager();

        // A null here means both memory and the database were emptied, because getDataFromCache
        // finds a stored feed even after the memory maps are cleared.
        assertNull(FeedManager.getInstance().getDataFromCache(songs(true)));
    }

    @Test
    public void malformedResponseGivesNull() {
        server.put(PATH, "<html>busy</html>");

        // A body that is not JSON should give null rather than throw.
        assertNull(FeedManager.getInstance().getFeedData(songs(true)));
    }

    @Test
    public void paramsOfABaseUrlAreEncoded() {
        // This overload encodes its params as form data: the space becomes "+" and "&" becomes
        // "%26". Compare PATH, where the URLManager path sends a space as %20.
        server.put("/search.php?q=a+b%26c", "found");
        HashMap<String, String> params = new HashMap<>();
        params.put("q", "a b&c");

        assertEquals("found", FeedManager.getInstance().getFeedData("http://127.0.0.1/search.php?", params).getResponse());
    }

    @Test
    public void bitmapIsDownloadedOnceAndServedFromTheSoftCache() throws Exception {
        server.put("/art.png", Files.readAllBytes(Paths.get("src/main/res/drawable/gaana_logo.png")));

        Bitmap bitmap = FeedManager.getInstance().downloadBitmap("http://127.0.0.1/art.png");
        // A width of 48 shows that the PNG bytes were decoded into a real bitmap.
        assertEquals(48, bitmap.getWidth());
        assertSame(bitmap, FeedManager.getInstance().downloadBitmap("http://127.0.0.1/art.png"));
        // The second call is expected to return the same Bitmap object without a second request.
        assertEquals(1, server.requests().size());
    }
}
