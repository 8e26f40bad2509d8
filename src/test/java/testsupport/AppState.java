package testsupport;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric reuses its sandbox between tests, so the app's singletons and static caches would
 * outlive a test: reset() puts them back as a new process has them.
 */
public final class AppState {
    private static final String[][] NULLED = {
        {"app.feed.FeedLoader", "instance"},
        {"app.feed.VolleyQueue", "instance"},
        {"app.util.ImageLoader", "instance"},
        {"com.tortavo.managers.FeedManager", "mInstance"},
        {"com.tortavo.managers.BookmarkManager", "mBookmarkManager"},
        {"com.tortavo.managers.DeviceResourceManager", "mInstance"},
        {"com.tortavo.managers.LotameManager", "mLotameManager"},
        {"com.tortavo.managers.LotameManager", "mAudienceInfoArray"},
        {"com.tortavo.managers.ShufflePlay", "mShufflePlay"},
        {"com.tortavo.utilities.Util", "connectivityManager"},
        {"com.tortavo.gaana.db.helper.BaseDBHelper", "mDB"},
        {"com.tortavo.gaana.db.helper.BookmarkDBHelper", "mDB"},
    };

    public static void reset() {
        try {
            for (String[] entry : NULLED) {
                field(entry[0], entry[1]).set(null, null);
            }
            field("com.tortavo.gaana.db.helper.BaseDBHelper", "_isDBUpgraded").set(null, false);
            field("app.cache.image.ImageCache$DiskImageCache", "currentSize").set(null, 0L);
            for (String cache : new String[]{"hmpCacheOthers", "hmpCacheMyZone", "hmpUrlTimeStamp"}) {
                ((Map<?, ?>) field("com.tortavo.managers.FeedManager", cache).get(null)).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(String className, String name) throws ReflectiveOperationException {
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
