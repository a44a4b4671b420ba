/*
 * Wraps a FlashView that plays an animation loaded by id from StoragePaths.roomDir + id. The
 * playing and paused flags track state: pause stops the FlashView, and resume starts the same id
 * again through play. reset also forgets the id and clears the bitmap, so resume has nothing to
 * replay.
 */
package com.bratetix.commonapp.widget.view.roomlux;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bratetix.commonbase.config.StoragePaths;

import lib.flashsupport.FlashView;

/**
 * 豪华礼物/坐驾动画，帧图在 roomDir/<id>/ 下，铺满宽度播放一遍
 */
public class LuxGiftView extends FrameLayout {
    private FlashView flashView;
    private boolean playing = false;
    private boolean paused = false;
    private String playingId;

    public LuxGiftView(Context context) {
        super(context);
    }

    public LuxGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        // Created lazily; play calls this, so calling init first is optional.
        if (flashView == null) {
            flashView = new FlashView(getContext());
            addView(flashView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void play(String id) {
        init();
        playingId = id;
        flashView.reload(id, StoragePaths.roomDir + id, 1f);
        flashView.play(1);
        playing = true;
        paused = false;
    }

    public boolean isPlaying() {
        // True from play until stop or reset; only these calls change it.
        return playing;
    }

    public void pause() {
        if (flashView != null && playing) {
            flashView.stop();
            paused = true;
        }
    }

    public void resume() {
        // Works only after a pause; it goes through play, which reloads the frames for playingId.
        if (paused && playingId != null) {
            play(playingId);
        }
    }

    public void stop() {
        if (flashView != null) {
            flashView.stop();
        }
        playing = false;
        paused = false;
    }

    public void reset() {
        stop();
        // With the id gone, a later resume does nothing.
        playingId = null;
        if (flashView != null) {
            flashView.clearBitmap();
        }
    }

    public void release() {
        reset();
    }
}
