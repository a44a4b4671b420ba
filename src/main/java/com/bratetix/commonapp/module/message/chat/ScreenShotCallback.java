/*
 * Handles a screenshot taken during a chat. It marks the fragment's recording as canceled and
 * rewrites the message text as a screenshot hint: the fragment builds it for sent rows, and two
 * string resources form it for received ones. It then flags the row as screenshotted, starts a
 * ChatRefreshRunnable on a new thread and posts a NotifyItemEvent for the row's position. For
 * received rows it also sets screenshot fields on the chat manager and calls retrySend.
 */
package com.bratetix.commonapp.module.message.chat;

import android.util.Log;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.util.ScreenShotUtil;
import com.bratetix.smack.db.table.ChatTable;
import org.greenrobot.eventbus.EventBus;

class ScreenShotCallback implements ScreenShotUtil.ScreenShotListener {
    final ChatFragment fragment;
    final ChatTable table;
    /**
     * Adapter position of the message, copied into the NotifyItemEvent.
     */
    final int position;

    ScreenShotCallback(ChatFragment chatFragment, ChatTable table, int position) {
        this.fragment = chatFragment;
        this.table = table;
        this.position = position;
    }

    @Override
    public void onScreenShot(String path) {
        fragment.recordCanceled = true;
        Log.d("ScreenShot...", fragment.recordCanceled + "截屏..." + path);
        if (table.issend) {
            table.text = fragment.buildScreenShotHint(table.text);
        } else {
            table.text = fragment.getResources().getString(R.string.screen_shot_hint_1) + fragment.getResources().getString(R.string.screen_shot_hint_4);
        }
        table.isScreenshoted = true;
        new Thread(new ChatRefreshRunnable(this)).start();

        ChatFragment.NotifyItemEvent notifyItemEvent = fragment.new NotifyItemEvent();
        notifyItemEvent.position = position;
        EventBus.getDefault().post(notifyItemEvent);
        if (!table.issend) {//截屏的是对方发来的消息，发送通知
            // These shared manager fields are set before retrySend is called, and retrySend is
            // passed only the message time.
            fragment.chatManager.screenshotId = table.picid;
            fragment.chatManager.informType = "0";
            fragment.chatManager.retrySend(table.time);

        }
    }
}
