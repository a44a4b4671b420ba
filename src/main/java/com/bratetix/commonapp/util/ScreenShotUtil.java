/*
 * Detects screenshots by observing the external images collection with a main-looper handler. On
 * each change notification it queries the newest image by date added and reports it to the
 * listener only when three things hold: it was added under 10 seconds ago, its path contains
 * "screenshot" in any letter case, and it differs from the last path reported. getInstance hands
 * out one shared object, and register first unregisters any earlier observer, so only one listener
 * is active at a time.
 */
package com.bratetix.commonapp.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Tells a listener when the user takes a screenshot while it is registered: it watches the
 * pictures store and reports a new picture whose path names it a screenshot, taken in the last
 * few seconds.
 */
public class ScreenShotUtil {
    public interface ScreenShotListener {
        void onScreenShot(String path);
    }

    private static ScreenShotUtil instance;
    private ContentResolver resolver;
    private ContentObserver observer;
    /**
     * Path last passed to the listener; a repeated notification for the same picture is dropped
     * because it matches this. It is not cleared by unregister, so the same picture is not
     * reported again after registering anew.
     */
    private String lastPath;

    public static synchronized ScreenShotUtil getInstance() {
        if (instance == null) {
            instance = new ScreenShotUtil();
        }
        return instance;
    }

    /** Watches for screenshots until unregister; a second register replaces the first. */
    public void register(Context context, ScreenShotListener listener) {
        // Removes any earlier observer first, so two observers never both fire for the same
        // picture.
        unregister();
        resolver = context.getContentResolver();
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                String path = latestScreenShot();
                if (path != null && !path.equals(lastPath)) {
                    lastPath = path;
                    listener.onScreenShot(path);
                }
            }
        };
        // notifyForDescendants is true, so changes to individual image rows under the collection
        // URI also reach onChange.
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void unregister() {
        if (resolver != null && observer != null) {
            resolver.unregisterContentObserver(observer);
        }
        observer = null;
    }

    private String latestScreenShot() {
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
        try (Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            String path = c.getString(0);
            long added = c.getLong(1);
            // DATE_ADDED is in seconds, so the current millis are divided by 1000 first; e.g.
            // added 1000 and now 1007000 ms gives 1007 - 1000 = 7 < 10, so the picture counts as
            // recent.
            boolean recent = System.currentTimeMillis() / 1000 - added < 10;
            return recent && path != null && path.toLowerCase().contains("screenshot") ? path : null;
        }
    }
}
