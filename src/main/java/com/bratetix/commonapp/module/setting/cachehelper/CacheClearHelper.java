/*
 * Every query and clear is queued on one single-thread executor, so tasks run one at a time in
 * submission order, and the size posted after a clear is measured only once its deletion has
 * finished. Sizes are summed recursively over each group's directories, formatted for display, and
 * posted on EventBus from that background thread. release stops the executor; calls made after it
 * are rejected.
 */
package com.bratetix.commonapp.module.setting.cachehelper;

import android.app.Application;
import android.text.format.Formatter;

import com.bratetix.commonbase.config.StoragePaths;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * Measures and clears the app's caches on a background thread: pictures (image cache and picture
 * directory), temporary files, and the luxury gift files of the live rooms. Each result is posted
 * as that cache's size event, the size after clearing included.
 */
public class CacheClearHelper {
    private static final String[] PIC_DIRS = {StoragePaths.glideDir, StoragePaths.pictureDir};
    private static final String[] TEMP_DIRS = {StoragePaths.tempDir};
    private static final String[] LUX_DIRS = {StoragePaths.roomDir};

    private final Application application;
    /**
     * One thread keeps deletions and measurements from overlapping.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public CacheClearHelper(Application application) {
        this.application = application;
    }

    public void queryAllCacheSize() {
        executor.submit(() -> {
            AllCacheSizeData data = new AllCacheSizeData();
            // Sum of the three groups before formatting, e.g. 1,000,000 + 200,000 + 0 bytes is
            // formatted once as 1,200,000 bytes.
            data.cacheSize = format(size(PIC_DIRS) + size(TEMP_DIRS) + size(LUX_DIRS));
            EventBus.getDefault().post(data);
        });
    }

    public void queryPicCacheSize() {
        executor.submit(this::postPicSize);
    }

    public void queryTempCacheSize() {
        executor.submit(this::postTempSize);
    }

    public void queryLuxCacheSize() {
        executor.submit(this::postLuxSize);
    }

    public void clearPicCache() {
        executor.submit(() -> {
            // Deleting first means the posted size is what remains, including any files that could
            // not be removed.
            delete(PIC_DIRS);
            postPicSize();
        });
    }

    public void clearTempCache() {
        executor.submit(() -> {
            delete(TEMP_DIRS);
            postTempSize();
        });
    }

    public void clearLuxCache() {
        executor.submit(() -> {
            delete(LUX_DIRS);
            postLuxSize();
        });
    }

    public void release() {
        // Interrupts a running task and drops queued ones; later submit calls throw
        // RejectedExecutionException.
        executor.shutdownNow();
    }

    private void postPicSize() {
        PicCacheSizeData data = new PicCacheSizeData();
        data.cacheSize = format(size(PIC_DIRS));
        EventBus.getDefault().post(data);
    }

    private void postTempSize() {
        TempCacheSizeData data = new TempCacheSizeData();
        data.cacheSize = format(size(TEMP_DIRS));
        EventBus.getDefault().post(data);
    }

    private void postLuxSize() {
        LuxCacheSizeData data = new LuxCacheSizeData();
        data.cacheSize = format(size(LUX_DIRS));
        EventBus.getDefault().post(data);
    }

    private String format(long bytes) {
        return Formatter.formatFileSize(application, bytes);
    }

    private static long size(String[] dirs) {
        long total = 0;
        for (String dir : dirs) {
            total += size(new File(dir));
        }
        return total;
    }

    private static long size(File file) {
        // listFiles gives null for a plain file, a missing path or an unreadable directory; a file
        // then counts its length, anything else 0.
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }

    /**
     * Empties the directories but keeps them.
     */
    private static void delete(String[] dirs) {
        for (String dir : dirs) {
            // A missing directory is skipped, and the listed directory itself is kept, only its
            // contents go.
            File[] children = new File(dir).listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
    }

    private static void delete(File file) {
        // Children are removed first because File.delete cannot remove a directory that still has
        // entries.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The result is ignored; whatever stays is counted again in the next size.
        file.delete();
    }
}
