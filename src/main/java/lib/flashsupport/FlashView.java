/*
 * Plays a frame animation from the PNG files of one directory. reload lists and sorts the frames,
 * and play posts the nextFrame runnable. Each run decodes one frame, releases the previous bitmap,
 * redraws, and reposts itself every FRAME_MS until the loop count is reached or stop removes it.
 * index, played and bitmap are shared between play and that runnable, all on the view's main
 * thread.
 */
package lib.flashsupport;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 逐帧动画：reload 载入动画目录里的 PNG 帧（按文件名排序），play 以每秒 24 帧播放，
 * 画面按 scale 缩放后从左上角画出。
 */
public class FlashView extends View {
    /**
     * Integer division gives 41 ms, so playback runs at about 24.4 frames a second, slightly above
     * 24.
     */
    private static final long FRAME_MS = 1000 / 24;
    private final ArrayList<File> frames = new ArrayList<>();
    private Bitmap bitmap;
    private float scale = 1;
    /**
     * Position of the next frame to decode; played counts completed passes through all frames.
     */
    private int index;
    private int loopTimes;
    private int played;

    public FlashView(Context context) {
        super(context);
    }

    public FlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 载入目录 dir 中名为 name 的动画的各帧 */
    public void reload(String name, String dir, float scale) {
        // Stopping first keeps a pending nextFrame from reading the list while it is cleared or
        // shorter.
        stop();
        frames.clear();
        this.scale = scale;
        // The match ignores case, so .PNG counts too; a missing or unreadable directory yields
        // null and leaves no frames.
        File[] files = new File(dir).listFiles((d, n) -> n.toLowerCase().endsWith(".png"));
        if (files != null) {
            // File order is by path name, so frame10.png sorts before frame2.png unless names are
            // zero-padded.
            Arrays.sort(files);
            frames.addAll(Arrays.asList(files));
        }
    }

    /** 从第一帧播放 loopTimes 遍；0 表示一直循环直到 stop() */
    public void play(int loopTimes) {
        // Removing any pending run keeps two chains of nextFrame from posting at once.
        stop();
        this.loopTimes = loopTimes;
        index = 0;
        played = 0;
        // With no frames nothing is posted, since nextFrame starts with frames.get(0).
        if (!frames.isEmpty()) {
            post(nextFrame);
        }
    }

    public void stop() {
        removeCallbacks(nextFrame);
    }

    /** 释放当前帧图片 */
    public void clearBitmap() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        invalidate();
    }

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            // The new frame replaces the field before the old bitmap is recycled; if decodeFile
            // returns null, onDraw draws nothing for that frame.
            Bitmap old = bitmap;
            bitmap = BitmapFactory.decodeFile(frames.get(index).getPath());
            if (old != null) {
                old.recycle();
            }
            invalidate();
            // After the last frame index wraps to 0 and a pass is counted; e.g. 3 frames with
            // loopTimes 2 stop after 6 runs with the last frame still shown, while loopTimes 0
            // never stops.
            if (++index == frames.size()) {
                index = 0;
                if (loopTimes > 0 && ++played >= loopTimes) {
                    return;
                }
            }
            postDelayed(this, FRAME_MS);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Detaching stops the chain, so frames are no longer decoded for a view that is off
        // screen.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.save();
            // Scaling about the origin, e.g. scale 2 draws a 100 px frame 200 px wide from the
            // top-left corner.
            canvas.scale(scale, scale);
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.restore();
        }
    }
}
