/*
 * Process-wide singleton that keeps decoded drawable bitmaps in an LruCache keyed by resource id.
 * getBitmap checks the cache, decodes on a miss and stores the decoded bitmap. The cache is sized
 * by bytes, so large images push out the least recently used entries. getCachedBitmap, loadBitmap
 * and load are plain aliases of getBitmap.
 */
package com.bratetix.commonapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bratetix.commonbase.application.abs.AbsApp;

/**
 * Decodes drawable resources into bitmaps once and keeps them, so icons drawn again and again (list
 * badges, animation frames) are not decoded each time. Any thread.
 */
public class BitmapLoader {
    private static BitmapLoader instance;
    private final Context context;
    /**
     * The limit is a sixteenth of the VM's maximum heap in bytes: with a 256 MB maxMemory that
     * gives 16 MB of bitmaps before the least recently used ones are evicted.
     */
    private final LruCache<Integer, Bitmap> cache = new LruCache<Integer, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 16)) {
        @Override
        protected int sizeOf(Integer key, Bitmap value) {
            // Measuring each entry by its byte count makes the limit above a byte budget rather
            // than a count of bitmaps.
            return value.getByteCount();
        }
    };

    private BitmapLoader(Context context) {
        // Only the application context is kept, so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized BitmapLoader getInstance(Context context) {
        // The first caller's context creates the instance; contexts passed in later calls are
        // ignored.
        if (instance == null) {
            instance = new BitmapLoader(context);
        }
        return instance;
    }

    public static BitmapLoader getInstance() {
        return getInstance(AbsApp.getInstance());
    }

    /**
     * Synchronized so two threads missing the cache for the same id do not both decode it.
     */
    public synchronized Bitmap getBitmap(int resId) {
        Bitmap bitmap = cache.get(resId);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            // A failed decode is not cached, so the next call for that id tries again and may
            // return null again.
            if (bitmap != null) {
                cache.put(resId, bitmap);
            }
        }
        return bitmap;
    }

    public Bitmap getCachedBitmap(int resId) { return getBitmap(resId); }
    public Bitmap loadBitmap(int resId) { return getBitmap(resId); }
    public Bitmap load(int resId) { return getBitmap(resId); }
}
