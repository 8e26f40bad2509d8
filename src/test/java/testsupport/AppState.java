/*
 * Provides shared test helpers that work through reflection. reset() nulls listed static fields
 * and resets a few other static values and maps of the app. waitFor() runs the main looper until
 * background work has finished. installPackage() adds a fake installed package, and get() reads a
 * private field of an object. All of them go through field(), which looks up a declared field by
 * class name and makes it accessible. APP_LIST_PATH and APP_LIST give tests a ready app-list reply
 * to register on the server.
 */
package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Robolectric reuses its sandbox between tests, so the app's singletons and static caches would
 * outlive a test: reset() puts them back as a new process has them.
 */
public final class AppState {
    public static final String APP_LIST_PATH = "/mobileapp/appdetails?platform=android";
    /**
     * Two promoted apps, the quanemex one at version code 5.
     */
    public static final String APP_LIST = "{\"apps\":["
            + "{\"packagename\":\"com.quanemex.kannada\",\"versioncode\":\"5\",\"abbreviation_update\":\"KN_U\",\"abbreviation_latest\":\"KN_L\"},"
            + "{\"packagename\":\"com.other.news\",\"versioncode\":\"7\",\"abbreviation_update\":\"NW_U\",\"abbreviation_latest\":\"NW_L\"}]}";
    /**
     * Each entry is a class name and a static field name. These must match the app exactly: after
     * a rename, the lookup throws, and reset fails every test that calls it.
     */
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
        {"com.tortavo.gaana.activities.GaanaActivity", "mInterstitialAd"},
    };

    public static void reset() {
        try {
            for (String[] entry : NULLED) {
                // Field.set with a null owner works only on static fields, and it throws on a
                // static final field even after setAccessible, so every listed field must be
                // static and not final.
                field(entry[0], entry[1]).set(null, null);
            }
            // Primitive fields cannot be nulled, so they are set back to false and 0 here.
            field("com.tortavo.gaana.db.helper.BaseDBHelper", "_isDBUpgraded").set(null, false);
            field("app.cache.image.ImageCache$DiskImageCache", "currentSize").set(null, 0L);
            // These maps are cleared in place rather than replaced, which works even if the fields
            // are final, and FeedManager keeps the same map objects.
            for (String cache : new String[]{"hmpCacheOthers", "hmpCacheMyZone", "hmpUrlTimeStamp"}) {
                ((Map<?, ?>) field("com.tortavo.managers.FeedManager", cache).get(null)).clear();
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an AssertionError carrying the cause, so the test fails
            // at once.
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper until the condition holds; fails after 10 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 10,000 ms from now. The condition is checked first, so a condition that
        // already holds returns without running the looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle() runs the tasks queued on the main looper; the 10 ms sleep gives background
            // threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void installPackage(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        // The ApplicationInfo carries the package name as well, for code that reads it there.
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * A private field of an object, read as the app holds it.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Object owner, String name) {
        try {
            // The field is looked up on the owner's runtime class, and getDeclaredField does not
            // search superclasses, so the name must be declared on that exact class.
            return (T) field(owner.getClass().getName(), name).get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(String className, String name) throws ReflectiveOperationException {
        // Class.forName also initializes the class, running its static initializers if they have
        // not run yet.
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
