package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.managers.URLManager;
import com.quanemex.models.BusinessObject;
import com.quanemex.models.Tracks;
import com.tortavo.managers.FeedManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.StandInServer;
import testsupport.AppState;

@RunWith(RobolectricTestRunner.class)
public class FeedLoaderTest {
    private static final String URL = "http://127.0.0.1/index.php?type=song";
    @Rule
    public final StandInServer server = new StandInServer();
    private final List<BusinessObject> delivered = new ArrayList<>();
    private final List<Boolean> onMainThread = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The one-track response that priming reads, so the cached object differs from what later
        // fetches get.
        server.put("/index.php?type=song", "{\"tracks\":[{\"id\":\"11\",\"track_title\":\"Old\"}]}");
    }

    private URLManager tracksUrl(boolean forceRefresh) {
        URLManager urlManager = new URLManager();
        urlManager.setBusinessObjectType(URLManager.BusinessObjectType.Tracks);
        urlManager.setCachable(true);
        urlManager.setForceRefresh(forceRefresh);
        urlManager.setUrl(URL);
        return urlManager;
    }

    private void fetch(URLManager urlManager, int deliveries) {
        FeedLoader.getInstance(RuntimeEnvironment.getApplication()).fetch(businessObject -> {
            delivered.add(businessObject);
            // Every test expects all deliveries on the main looper.
            onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
        }, urlManager, true);
        AppState.waitFor(() -> delivered.size() >= deliveries);
    }

    private static Tracks.Track firstTrack(BusinessObject tracks) {
        return ((Tracks) tracks).getArrListBusinessObj().get(0);
    }

    @Test
    public void cachedObjectComesFirstThenTheParsedResponse() {
        BusinessObject cached = FeedManager.getInstance().getFeedData(tracksUrl(false));
        // Changed after priming, so the fresh delivery can be told apart by its two tracks and its
        // title.
        server.put("/index.php?type=song", "{\"tracks\":[{\"id\":\"12\",\"track_title\":\"New\"},{\"id\":\"13\"}]}");

        fetch(tracksUrl(false), 2);

        // assertSame proves that the cached object itself comes first, not a copy.
        assertSame(cached, delivered.get(0));
        BusinessObject fresh = delivered.get(1);
        assertTrue(fresh instanceof Tracks);
        assertEquals(URLManager.BusinessObjectType.Tracks, fresh.getBusinessObjType());
        assertEquals(2, fresh.getArrListBusinessObj().size());
        assertEquals("New", firstTrack(fresh).getTrackTitle());
        // Parsed tracks carry the Tracks type themselves, not only their container.
        assertEquals(URLManager.BusinessObjectType.Tracks, firstTrack(fresh).getBusinessObjType());
        assertEquals(List.of(true, true), onMainThread);
    }

    @Test
    public void failedFetchEndsWithNoResultOnce() {
        // The request succeeds, but the body is not JSON, so the first fetch fails at parsing.
        server.put("/index.php?type=song", "<html>busy</html>");

        fetch(tracksUrl(false), 1);
        URLManager missing = tracksUrl(false);
        missing.setUrl("http://127.0.0.1/missing");
        // A path that was never put on the server makes the second fetch fail at the request.
        fetch(missing, 2);
        AppState.waitFor(() -> server.requests().size() == 2);
        // Idling the main looper flushes any late extra delivery, so the exact-list check below
        // would catch a duplicate null.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(null, null), delivered);
        assertEquals(List.of(true, true), onMainThread);
    }

    @Test
    public void refreshRequiredUrlGetsNoCacheDelivery() {
        FeedManager.getInstance().getFeedData(tracksUrl(false));
        server.put("/index.php?type=song", "{\"tracks\":[{\"id\":\"12\",\"track_title\":\"New\"}]}");

        fetch(tracksUrl(true), 1);
        // Two requests, the priming one and this fetch, mean the fetch has finished before the
        // single delivery is checked.
        AppState.waitFor(() -> server.requests().size() == 2);

        assertEquals(1, delivered.size());
        assertEquals("New", firstTrack(delivered.get(0)).getTrackTitle());
    }
}
