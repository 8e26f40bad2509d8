/*
 * Checks that LotameManager holds events until its session starts, and that it reads audiences
 * from the CrowdControl client. The test reads that client's instances and sent events, and sets
 * its audience profile, all through static members. Each test starts from reset app state, and the
 * static profile is cleared afterwards so it cannot carry over into the next test.
 */
package com.tortavo.managers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.lotame.android.CrowdControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import testsupport.AppState;

@RunWith(RobolectricTestRunner.class)
public class LotameManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppState.reset();
    }

    @After
    public void tearDown() {
        CrowdControl.setAudienceProfile(null);
    }

    private static CrowdControl client(int clientId) {
        List<CrowdControl> all = CrowdControl.getInstances();
        // The search runs from newest to oldest, so if an earlier onCreate left a client with the
        // same id in the static list, the latest one is returned.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getClientId() == clientId) return all.get(i);
        }
        throw new AssertionError("no client " + clientId);
    }

    @Test
    public void eventsAreCollectedAndSentOnceTheSessionStarts() {
        LotameManager.getInstance().onCreate(context, 4242);
        LotameManager.getInstance().sendLotameEvents("Play");
        // Before onStart the event is only collected, so nothing has been sent yet.
        assertEquals(List.of(), client(4242).getSentEvents());

        LotameManager.getInstance().onStart();
        LotameManager.getInstance().sendLotameEvents("Play", "Song");
        // After onStart the held "Play" goes out, and the two-part call joins its parts, giving
        // "int=PlaySong".
        assertEquals(List.of("int=Play", "int=PlaySong"), client(4242).getSentEvents());
    }

    @Test
    public void audienceIsAllUntilAFetchedProfileIsStored() {
        LotameManager.getInstance().onCreate(context, 4242, CrowdControl.Protocol.HTTPS);
        // With no stored profile the audience array is the single value "all".
        assertArrayEquals(new String[]{"all"}, LotameManager.getInstance().getAudienceInfoArray(context));

        CrowdControl.setAudienceProfile("{\"Profile\":{\"Audiences\":{\"Audience\":[{\"abbr\":\"a\"},{\"abbr\":\"b\"}]}}}");
        // The reset drops the cached audience array, so the next onCreate and lookup work from the
        // profile that was just set.
        AppState.reset();
        LotameManager.getInstance().onCreate(context, 4242);
        LotameManager.getInstance().getAudienceInfoArray(context);
        // The profile is stored in the background, so the main looper is run until the
        // abbreviations "a" and "b" are saved joined by "#".
        AppState.waitFor(() -> context.getSharedPreferences("SHARED_PREFERENCES_LOTAME_APP_MANAGE", 0)
                .getString("LOTAME_AUDIENCE_ABBR_KEY", "").equals("a#b"));

        // After another reset the array must come from the saved "a#b" string, split back into its
        // parts.
        AppState.reset();
        assertArrayEquals(new String[]{"a", "b"}, LotameManager.getInstance().getAudienceInfoArray(context));
    }
}
