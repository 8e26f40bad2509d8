/*
 * A thin generic subclass of android.util.LruCache that only passes the maximum size through.
 */
package app.util;

import android.util.LruCache;

/**
 * The memory cache of ImageLoader: an LRU cache whose subclass tells each entry's size.
 */
public class BitmapLruCache<K, V> extends LruCache<K, V> {

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }
}
