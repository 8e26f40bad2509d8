/*
 * Sends install-referrer broadcasts to the app and follows the referrer to four places: the
 * "referrer" preferences, the DeviceResourceManager preference, the Tracker referrer list and one
 * form-encoded POST to the server rule. The "referrerEvent" flag, which the first test waits on,
 * marks that the POST has been made. A second broadcast must not post again, and a broadcast
 * without a referrer must post nothing.
 */
package com.tortavo.gaana.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.mobileapptracker.Tracker;
import com.tortavo.managers.DeviceResourceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import testsupport.StandInServer;
import testsupport.AppState;

@RunWith(RobolectricTestRunner.class)
public class GaanaCampaignTrackingReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final StandInServer server = new StandInServer();

    private void broadcast(String referrer) {
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
        // A null referrer sends the intent with no extra at all.
        if (referrer != null) intent.putExtra("referrer", referrer);
        context.sendBroadcast(intent);
        // Idling the main looper delivers the broadcast to the receiver before the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void referrerIsStoredPassedOnAndPostedOncePerInstall() throws Exception {
        // The list's size is taken first, so the new entry is found by index even if the list
        // already holds entries.
        int trackerBefore = Tracker.getReferrers().size();
        broadcast("utm_source=partner");

        AppState.waitFor(() -> context.getSharedPreferences("referrer", 0).getBoolean("referrerEvent", false));
        assertEquals("utm_source=partner", context.getSharedPreferences("referrer", 0).getString("referrer", null));
        assertEquals("utm_source=partner", DeviceResourceManager.getInstance(context).getDataFromSharedPref("PREFERENCE_KEY_INSTALL_REFERRER", false));
        assertEquals("utm_source=partner", Tracker.getReferrers().get(trackerBefore));
        List<String> posts = server.posts();
        assertEquals(1, posts.size());
        // The body is form-URL-encoded: "=" in the referrer becomes %3D and the space in the app
        // name becomes "+".
        assertTrue(posts.get(0).contains("el=utm_source%3Dpartner"));
        assertTrue(posts.get(0).contains("an=Telugu+Songs"));
        assertTrue(posts.get(0).contains("av=1.0"));

        broadcast("utm_source=again");
        // The pause gives any second POST time to arrive before the count is checked.
        Thread.sleep(300);
        assertEquals(1, server.posts().size());
    }

    @Test
    public void broadcastWithoutReferrerPostsNothing() throws Exception {
        broadcast(null);
        Thread.sleep(300);

        // A missing referrer is stored as an empty string; the null default would show if nothing
        // were written.
        assertEquals("", context.getSharedPreferences("referrer", 0).getString("referrer", null));
        assertTrue(server.requests().isEmpty());
    }
}
