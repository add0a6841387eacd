/*
 * A lazily made singleton around an LruCache of decoded asset drawables. loadDrawable returns a
 * hit or starts the caller's ImageLoadTask, whose main-thread step later calls put, so a miss
 * shows only once that task finishes or on a later bind.
 */
package com.mivorio.dev811354.app926692;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** The app's one cache of decoded asset images, keyed by asset path and sized in kilobytes. */
public final class ImageCache {
    private static ImageCache instance;
    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache() {
        // Capacity is an eighth of the heap limit, in kilobytes to match sizeOf: a 256 MB limit
        // gives 32768 KB.
        this.cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                // Integer division rounds down, so a bitmap under 1 KB counts as 0.
                return drawable.getBitmap().getByteCount() / 1024;
            }
        };
    }

    /**
     * The Context is unused; there is one cache per process.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /** Returns the cached drawable, or starts the task that loads it and returns null. */
    public BitmapDrawable loadDrawable(String path, ImageLoadTask task) {
        BitmapDrawable drawable = this.cache.get(path);
        if (drawable == null) {
            // An AsyncTask runs only once, so callers must pass a new task on every call.
            task.execute();
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        this.cache.put(path, drawable);
    }
}
