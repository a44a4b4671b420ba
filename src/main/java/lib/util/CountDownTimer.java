/*
 * Runs a single Runnable on the main looper that reposts itself until a deadline taken from the
 * elapsed-realtime clock, so changes to the wall clock do not move it. start, cancel and every
 * tick synchronize on the timer, and the cancelled flag stops a tick that was already taken off
 * the queue. onStart is called directly on whatever thread calls start.
 */
package lib.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 倒计时：start() 时先回调 onStart()，之后每 countDownInterval 毫秒回调 onTick(剩余毫秒)，
 * 到时回调 onFinish()；回调都在主线程。
 */
public abstract class CountDownTimer {
    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopTime;
    private boolean cancelled;

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onStart();

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final synchronized CountDownTimer start() {
        handler.removeCallbacks(tick);
        cancelled = false;
        // The deadline is computed once; each tick measures what is left against it, so late ticks
        // do not add up to drift.
        stopTime = SystemClock.elapsedRealtime() + millisInFuture;
        onStart();
        // The first tick runs as soon as the main thread reaches it, so onTick first gets almost
        // the whole millisInFuture.
        handler.post(tick);
        return this;
    }

    public final synchronized void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            synchronized (CountDownTimer.this) {
                if (cancelled) {
                    return;
                }
                long left = stopTime - SystemClock.elapsedRealtime();
                if (left <= 0) {
                    onFinish();
                    return;
                }
                onTick(left);
                // Capping the delay at left makes the last wait end on the deadline: with 2500 ms
                // and interval 1000, ticks come at about 2500, 1500 and 500 ms left, then onFinish
                // follows 500 ms later.
                handler.postDelayed(this, Math.min(left, countDownInterval));
            }
        }
    };
}
