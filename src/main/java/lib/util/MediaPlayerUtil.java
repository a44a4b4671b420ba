/*
 * Keeps one shared MediaPlayer at a time: play stops and releases the current one, creates a new
 * player, prepares it asynchronously and starts it once it is prepared. release clears the player
 * field only for the player that is still current, so callbacks from a player that was already
 * replaced cannot drop the new one. The single listener gets onStart, onFinish or onException;
 * getMediaTime is a separate static duration lookup.
 */
package lib.util;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;

/**
 * 单例播放器，一次只播一个音频；开始、播完、出错时通知 Listener
 */
public class MediaPlayerUtil {
    private static MediaPlayerUtil instance;
    private MediaPlayer player;
    private Listener listener;

    public static synchronized MediaPlayerUtil getInstance() {
        if (instance == null) {
            instance = new MediaPlayerUtil();
        }
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** 播放文件或网络地址；正在播的先停掉 */
    public void play(String path) {
        // Stopping first means a track that is still playing reports onFinish before the new one
        // is set up.
        stop();
        player = new MediaPlayer();
        // The local p lets the catch block release this player even if the field has changed.
        final MediaPlayer p = player;
        p.setOnCompletionListener(mp -> {
            release(mp);
            if (listener != null) {
                listener.onFinish();
            }
        });
        p.setOnErrorListener((mp, what, extra) -> {
            release(mp);
            if (listener != null) {
                listener.onException();
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener and report onFinish after onException.
            return true;
        });
        p.setOnPreparedListener(mp -> {
            mp.start();
            if (listener != null) {
                listener.onStart();
            }
        });
        try {
            p.setDataSource(path);
            // prepareAsync returns at once; playback and onStart happen later, in the prepared
            // callback.
            p.prepareAsync();
        } catch (Exception e) {
            // A failure in setDataSource or prepareAsync releases the new player, which also
            // clears the field.
            release(p);
            if (listener != null) {
                listener.onException();
            }
        }
    }

    /** 停止播放并通知 onFinish */
    public void stop() {
        if (player != null) {
            release(player);
            if (listener != null) {
                listener.onFinish();
            }
        }
    }

    private void release(MediaPlayer mp) {
        // A stale player is still released, but the field is cleared only when it holds this one.
        if (mp == player) {
            player = null;
        }
        try {
            // stop throws IllegalStateException in states such as idle or error, for example
            // before preparation finishes; it is ignored so that release still runs.
            mp.stop();
        } catch (IllegalStateException e) {
        }
        mp.release();
    }

    /** 音频时长（毫秒），读不到得 0 */
    public static long getMediaTime(String path) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration entry is milliseconds as text; a missing entry or an unreadable source
            // gives 0.
            return d == null ? 0 : Long.parseLong(d);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                r.release();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The methods are empty defaults, so a subclass overrides only the callbacks it needs.
     */
    public static class Listener {
        public void onStart() {
        }

        public void onFinish() {
        }

        public void onException() {
        }
    }
}
