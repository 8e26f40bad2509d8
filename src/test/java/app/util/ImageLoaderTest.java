package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import app.cache.image.ImageCache;

import com.tortavo.library.controls.CrossFadeImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;

import testsupport.StandInServer;
import testsupport.AppState;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private static final String LOGO = "http://127.0.0.1/logo.png";
    private static final String ART = "http://127.0.0.1/art.png";
    @Rule
    public final StandInServer server = new StandInServer();

    @Before
    public void setUp() throws Exception {
        server.put("/logo.png", Files.readAllBytes(Paths.get("src/main/res/drawable/gaana_logo.png")));
        server.put("/art.png", Files.readAllBytes(Paths.get("src/main/res/drawable/placeholder_album_artwork.png")));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        freeSpace(100_000);
    }

    /**
     * Sets the StatFs that the cache reads for external storage: 200,000 blocks in total, with the
     * given number free and available.
     */
    private static void freeSpace(int blocks) {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200_000, blocks, blocks);
    }

    private static CrossFadeImageView view(int size) {
        CrossFadeImageView view = new CrossFadeImageView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        return view;
    }

    private static Bitmap shown(CrossFadeImageView view) {
        // Works only after a fade, since a memory-cache hit sets a plain BitmapDrawable instead.
        TransitionDrawable fade = (TransitionDrawable) view.getDrawable();
        return ((BitmapDrawable) fade.getDrawable(1)).getBitmap();
    }

    private static File imagesDir() {
        return new File(Environment.getExternalStorageDirectory(), "App_Images");
    }

    @Test
    public void downloadIsScaledToTheViewFadedInAndThenServedFromMemory() {
        CrossFadeImageView small = view(12);
        ImageLoader.getInstance().displayImage(LOGO, small);
        AppState.waitFor(() -> small.getDrawable() != null);
        // The bitmap is sampled to the 12-pixel view rather than left at the file's size.
        assertEquals(12, shown(small).getWidth());

        CrossFadeImageView again = view(12);
        ImageLoader.getInstance().displayImage(LOGO, again);
        // A second view with the same url is filled at once from memory, before any wait, as a
        // plain BitmapDrawable with no fade.
        assertTrue(again.getDrawable() instanceof BitmapDrawable);
        assertEquals(1, server.requests().size());
        assertNotNull(new ImageCache.DiskImageCache().loadBitmap(LOGO));
    }

    @Test
    public void twoViewsGivenOneUrlBothShowIt() {
        CrossFadeImageView first = view(12);
        CrossFadeImageView second = view(12);
        ImageLoader.getInstance().displayImage(LOGO, first);
        // Both displays start before either load ends; because multiple calls are allowed, neither
        // is dropped.
        ImageLoader.getInstance().displayImage(LOGO, second);

        AppState.waitFor(() -> first.getDrawable() != null && second.getDrawable() != null);
    }

    @Test
    public void noScaleViewGetsTheFullSizeAndAStaleUrlIsDropped() {
        CrossFadeImageView full = view(12);
        full.setScaleMode(CrossFadeImageView.ScaleMode.NO_SCALE);
        ImageLoader.getInstance().displayImage(LOGO, full);
        // A second url reaches the same view before the first finishes, so the first result must
        // not be shown.
        ImageLoader.getInstance().displayImage(ART, full);
        AppState.waitFor(() -> server.requests().size() == 2 && full.getDrawable() != null);
        shadowOf(Looper.getMainLooper()).idle();

        // The art file decodes at its full 64 pixels despite the 12-pixel view.
        assertEquals(64, shown(full).getWidth());
        assertEquals(2, ((TransitionDrawable) full.getDrawable()).getNumberOfLayers());
        // A transparent first layer shows that the fade started from an empty view, so LOGO was
        // never shown.
        assertTrue(((TransitionDrawable) full.getDrawable()).getDrawable(0) instanceof ColorDrawable);
    }

    @Test
    public void cacheOnlyViewReadsTheDiskButNeverTheNetwork() throws Exception {
        new ImageCache.DiskImageCache().store(ART, Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        CrossFadeImageView stored = view(20);
        stored.setCacheOnly(true);
        CrossFadeImageView missing = view(20);
        missing.setCacheOnly(true);

        ImageLoader.getInstance().displayImage(LOGO, missing);
        ImageLoader.getInstance().displayImage(ART, stored);
        // An empty url is displayed too, and it must cause no request either.
        ImageLoader.getInstance().displayImage("", view(20));
        AppState.waitFor(() -> stored.getDrawable() != null);
        // Gives the background loads time to finish, then idles the main looper so that their
        // results would show.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(missing.getDrawable());
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void sampleSizeIsTheSmallerRatio() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 1000;
        options.outHeight = 600;

        // The ratios are 1000/200 = 5 wide and 600/200 = 3 high. The smaller, 3, keeps both sides
        // at least 200: 333 by 200.
        assertEquals(3, ImageLoader.getInstance().calculateInSampleSize(options, 200, 200));
        assertEquals(1, ImageLoader.getInstance().calculateInSampleSize(options, 1000, 600));
    }

    @Test
    public void diskCacheTrimsTheOldestFilesPastItsBudget() throws Exception {
        imagesDir().mkdirs();
        for (int i = 0; i < 30; i++) {
            File file = new File(imagesDir(), "old" + i);
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                // Thirty files of 400 KiB, 12,000 KiB in all, which is past what the cache keeps.
                raf.setLength(400 * 1024);
            }
            // Modification times rise with i, so old0 is the oldest and old29 the newest.
            file.setLastModified(1_000_000L * (i + 1));
        }

        new ImageCache.DiskImageCache().store(ART, Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));

        // Five old files, old25 to old29, survive beside the new one, so the 25 oldest were
        // deleted.
        assertEquals(6, imagesDir().list().length);
        assertTrue(new File(imagesDir(), "old25").exists());
        assertNotNull(new ImageCache.DiskImageCache().loadBitmap(ART));
    }

    @Test
    public void diskCacheKeepsDistinctUrlsApart() {
        // The two urls differ only in ? against /, and their bitmaps differ in size to show that
        // each url maps to its own file.
        String query = "http://img.example/art?id=1";
        String path = "http://img.example/art/id=1";
        new ImageCache.DiskImageCache().store(query, Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        new ImageCache.DiskImageCache().store(path, Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888));

        assertEquals(20, new ImageCache.DiskImageCache().loadBitmap(query).getWidth());
        assertEquals(30, new ImageCache.DiskImageCache().loadBitmap(path).getWidth());
    }

    @Test
    public void diskCacheWritesNothingWithoutStorageOrSpace() {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // With 100 free blocks there is too little room, so this store writes nothing.
        freeSpace(100);
        new ImageCache.DiskImageCache().store(ART, bitmap);
        freeSpace(100_000);
        // Room is back but the storage is removed, so the second store writes nothing either.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        new ImageCache.DiskImageCache().store(ART, bitmap);

        assertNull(new ImageCache.DiskImageCache().loadBitmap(ART));
    }
}
