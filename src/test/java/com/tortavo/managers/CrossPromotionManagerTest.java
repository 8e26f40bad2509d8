/*
 * Checks how CrossPromotionManager matches installed packages against the app list from the server
 * rule. Each lookup builds a new manager and reports either two arrays of codes or "none". A
 * timestamp in the "CROSS_PROMOTION" preferences limits fetches to one a day, and a stored copy of
 * the list is used when a fetch fails.
 */
package com.tortavo.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortavo.gaana.models.AppDetails;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import testsupport.StandInServer;
import testsupport.AppState;

@RunWith(RobolectricTestRunner.class)
public class CrossPromotionManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> reports = new CopyOnWriteArrayList<>();
    @Rule
    public final StandInServer server = new StandInServer();

    @Before
    public void setUp() throws Exception {
        // Both packages are installed before every test with fixed version numbers, so the
        // expected codes are fixed.
        AppState.installPackage("com.quanemex.kannada", 4);
        AppState.installPackage("com.other.news", 7);
    }

    /**
     * Waits for the next report and returns it: the two arrays joined as strings, or "none".
     */
    private String lookUp(boolean flag) {
        int before = reports.size();
        new CrossPromotionManager(context).setAppListListener(new CrossPromotionManager.AppListListener() {
            @Override
            public void installedTimesApp(String[] timesApps, String[] tortavoApps, AppDetails appDetails) {
                assertNotNull(appDetails);
                reports.add(Arrays.toString(timesApps) + Arrays.toString(tortavoApps));
            }

            @Override
            public void noAppList() {
                reports.add("none");
            }
        }, flag);
        AppState.waitFor(() -> reports.size() > before);
        return reports.get(before);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("CROSS_PROMOTION", 0);
    }

    private void fetchedDaysAgo(int days) {
        // A day is 86,400,000 ms, so 2 days moves the stored time back 172,800,000 ms and makes
        // the list due for fetching again.
        prefs().edit().putLong("CROSS_PROMOTION_FIRST_LAUNCH", System.currentTimeMillis() - days * 86_400_000L).commit();
    }

    @Test
    public void installedAppsAreReportedAndTheListIsFetchedOncePerDay() {
        server.put(AppState.APP_LIST_PATH, AppState.APP_LIST);

        // With the flag true the second array also holds KN_U; with it false that array stays
        // empty.
        assertEquals("[KN_U, NW_L][KN_U]", lookUp(true));
        assertEquals("[KN_U, NW_L][]", lookUp(false));
        // Two lookups on the same day make only one request.
        assertEquals(1, server.requests().size());

        fetchedDaysAgo(2);
        lookUp(false);
        assertEquals(2, server.requests().size());
        // The refetch after the backdating sets CROSS_PROMOTION_DAYS_TO_PROMPT to 1.
        assertEquals(1, prefs().getInt("CROSS_PROMOTION_DAYS_TO_PROMPT", 0));
    }

    @Test
    public void failedFetchUsesTheCachedListOrReportsNone() {
        // With no list registered and none stored, the manager reports "none".
        assertEquals("none", lookUp(false));

        server.put(AppState.APP_LIST_PATH, AppState.APP_LIST);
        lookUp(false);
        // The server now answers "busy" instead of the list, and the backdating forces a fetch, so
        // the stored list from the previous lookup is reported.
        server.put(AppState.APP_LIST_PATH, "busy");
        fetchedDaysAgo(2);
        assertEquals("[KN_U, NW_L][]", lookUp(false));
    }
}
