package com.bratetix.commonapp.util;

/**
 * Drops repeated taps: a tap on the same view id within half a second of the last one is "fast".
 */
public class ClickFilter {
    private static final long WINDOW_MS = 500;
    private static Integer lastId;
    private static long lastTime;

    public static synchronized boolean isFastClick(Integer id) {
        long now = System.currentTimeMillis();
        boolean fast = id.equals(lastId) && now - lastTime < WINDOW_MS;
        lastId = id;
        lastTime = now;
        return fast;
    }
}
