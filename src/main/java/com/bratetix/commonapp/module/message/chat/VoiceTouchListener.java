package com.bratetix.commonapp.module.message.chat;

import android.view.MotionEvent;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.config.StoragePaths;

import lib.util.DateUtil;

/**
 * Drives voice recording from touches on the hold-to-talk view. A press starts recording, release
 * either stops or cancels it, and sliding up switches to cancel mode.
 */
class VoiceTouchListener implements View.OnTouchListener {
    final ChatFragment fragment;

    VoiceTouchListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.touchDownY = event.getY();
                // Each recording gets a file in the chat directory, named by the current
                // millisecond time with an .mp3 suffix.
                fragment.recordView.startRecord(StoragePaths.chatDir + DateUtil.getCurrentMS() + ".mp3");
                break;
            case MotionEvent.ACTION_CANCEL:
                fragment.recordView.cancelRecord();
                break;
            case MotionEvent.ACTION_UP:
                float upY = event.getY();
                // Whether to cancel depends on how far the finger rose from the press point. For
                // example, touchDownY 800 and upY 600 gives 200, which is above 150, so the
                // recording is cancelled; a rise of 100 would stop and keep it.
                if (fragment.touchDownY - upY > 150) {
                    fragment.recordView.cancelRecord();
                } else {
                    fragment.recordView.stopRecord();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = event.getY();
                // The same 150 px threshold drives the live hint and cancel mode during the move,
                // so the feedback matches what release will do.
                if (fragment.touchDownY - moveY > 150) {
                    fragment.recordView.setHint(fragment.getResources().getString(R.string.Chat_songkai_cancel));
                    fragment.recordView.setCancelMode(true);
                } else {
                    fragment.recordView.setHint(fragment.getResources().getString(R.string.Chat_up_cancel));
                    fragment.recordView.setCancelMode(false);
                }
                break;
        }
        // Returning true consumes the gesture, so the later move and up events keep arriving here.
        return true;
    }
}
