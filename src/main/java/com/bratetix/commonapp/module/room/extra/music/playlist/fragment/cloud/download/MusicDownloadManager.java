/*
 * The address set and the single-thread executor work together: setLoading adds the address under
 * the manager's lock and queues a job only if it was not already there, so a second tap on the
 * same song queues nothing. The job removes the address under the same lock before posting, so
 * isLoading is already false when listeners see the result. Results are posted from the executor
 * thread.
 */
package com.bratetix.commonapp.module.room.extra.music.playlist.fragment.cloud.download;

import com.bratetix.commonapp.pojo.music.MusicItem;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads cloud music one at a time into the music folder (through the temp folder), remembering
 * which addresses are loading, and posts a MusicLoadResult when each one ends.
 */
public class MusicDownloadManager {
    private static MusicDownloadManager instance;
    private final HashSet<String> loading = new HashSet<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized MusicDownloadManager getInstance() {
        if (instance == null) {
            instance = new MusicDownloadManager();
        }
        return instance;
    }

    public synchronized boolean isLoading(MusicItem item) {
        return item.address != null && loading.contains(item.address);
    }

    public synchronized void setLoading(final MusicItem item) {
        // An item without an address is ignored and gets no result event.
        if (item.address == null || !loading.add(item.address)) {
            return;
        }
        executor.submit(() -> {
            // The copy runs only when the temp download succeeded.
            boolean ok = item.loadInTemp() && item.copyTempToReal();
            synchronized (MusicDownloadManager.this) {
                loading.remove(item.address);
            }
            MusicLoadResult result = new MusicLoadResult();
            result.item = item;
            result.success = ok;
            EventBus.getDefault().post(result);
        });
    }
}
