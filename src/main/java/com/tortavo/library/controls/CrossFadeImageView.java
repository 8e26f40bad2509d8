/*
 * An ImageView that ImageLoader both queries and fills. ImageLoader reads the scale mode and the
 * cache flags to decide how to decode a bitmap and where it may come from, then hands the result
 * to setBitmapToImageView. Memory-cache hits are set at once, while other bitmaps fade in over 300
 * ms from whatever the view showed before. Only the scale mode and the cache-only flag can change;
 * disk caching, memory caching and repeat loads of one url are always on.
 */
package com.tortavo.library.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that holds the cache flags ImageLoader reads, and fades in a bitmap that had to be
 * downloaded.
 */
public class CrossFadeImageView extends ImageView {
    /**
     * Length in milliseconds of the fade from the old image to a new bitmap.
     */
    private static final int FADE_MILLIS = 300;

    public enum ScaleMode {
        /** Decoded at full size. */
        NO_SCALE,
        /** Sampled down to the view's size. */
        SCALE_TO_VIEW
    }

    /**
     * Defaults to sampling down, so a view must opt in to full-size decoding.
     */
    private ScaleMode scaleMode = ScaleMode.SCALE_TO_VIEW;
    private final boolean discCacheEnabled = true;
    private final boolean cacheEnabled = true;
    private boolean cacheOnly;
    private final boolean multipleCallAllowed = true;
    private boolean fromDisk;

    public CrossFadeImageView(Context context) {
        super(context);
    }

    public CrossFadeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A bitmap from the memory cache is shown at once; any other fades in over what is shown.
     */
    public void setBitmapToImageView(Bitmap bitmap, boolean fromCache) {
        if (fromCache) {
            setImageBitmap(bitmap);
            return;
        }
        // A TransitionDrawable needs a first layer, so an empty view fades from transparent.
        // ImageLoaderTest checks for that ColorDrawable as proof that no earlier image was shown.
        Drawable current = getDrawable() != null ? getDrawable() : new ColorDrawable(Color.TRANSPARENT);
        // Layer 1 is the new bitmap, the layer the tests read back to check its size.
        TransitionDrawable fade = new TransitionDrawable(new Drawable[]{current, new BitmapDrawable(getResources(), bitmap)});
        setImageDrawable(fade);
        fade.startTransition(FADE_MILLIS);
    }

    public boolean isDiscCacheEnabled() {
        return discCacheEnabled;
    }

    /**
     * Set when the bitmap came from the disk cache.
     */
    public void setDiskStatus(boolean fromDisk) {
        this.fromDisk = fromDisk;
    }

    /**
     * Whether a downloaded bitmap is kept in the memory cache.
     */
    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /**
     * A cache-only view is filled from the caches and never from the network.
     */
    public boolean isCacheOnly() {
        return cacheOnly;
    }

    public void setCacheOnly(boolean cacheOnly) {
        this.cacheOnly = cacheOnly;
    }

    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    /**
     * True, so that views given one url (rows sharing an artwork) each get their own load; when
     * false, a second load of the same url is dropped while the first runs.
     */
    public boolean isMultipleCallAllowed() {
        return multipleCallAllowed;
    }
}
