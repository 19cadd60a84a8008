/*
 * Keeps one instance per application context, shared by ImageLoadTask and the screens that bind
 * photos. Callers try loadBitmap first. On a miss it starts the given task, which later calls put,
 * so the cache fills only from background decodes.
 */
package com.ixlerel.dev931550.app1117540;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** The app's one memory cache of decoded asset photos, keyed by asset path. */
public final class ImageLoader {
    private static ImageLoader instance;
    final Context context;
    private final LruCache<String, BitmapDrawable> cache;

    private ImageLoader(Context context) {
        this.context = context;
        // The budget is one eighth of the heap limit in bytes, and sizeOf counts each bitmap's
        // bytes. With a 64 MB heap, about 8 MB of photos stay cached before the least recently
        // used one is dropped.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageLoader getInstance(Context context) {
        // A different application context replaces the instance and starts with an empty cache.
        // Only the application context is kept, never an activity.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /** Returns the cached drawable, or null after starting the task that decodes it. */
    public BitmapDrawable loadBitmap(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            // The task runs only on a miss and is otherwise dropped unrun; an AsyncTask can
            // execute once, so each call needs a fresh task.
            task.execute();
        }
        return drawable;
    }

    /**
     * Only ImageLoadTask calls this, from its background thread; LruCache synchronises its put and
     * get.
     */
    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
