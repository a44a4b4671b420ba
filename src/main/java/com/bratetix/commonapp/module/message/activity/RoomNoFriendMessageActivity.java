package com.bratetix.commonapp.module.message.activity;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.router.base.BaseActivity2;

import lib.pulllayout.PullLayout;

/**
 * Conversations with users who are not friends; chats open in the room chat screens. The page is
 * NoFriendMessageActivity's, with the room adapter mode and the room listeners.
 */
public class RoomNoFriendMessageActivity extends NoFriendMessageActivity implements BaseActivity2 {

    @Override
    int adapterMode() {
        return 1;
    }

    @Override
    PullLayout.PullLayoutListener newPullListener() {
        return new RoomNoFriendPullListener(this);
    }

    @Override
    Runnable newLoadTask() {
        return new RoomNoFriendLoadRunnable(this);
    }

    @Override
    Runnable newCheckTask() {
        return new RoomNoFriendCheckRunnable(this);
    }

    @Override
    DeleteConversationDialog.ConfirmListener newConfirmListener() {
        return new RoomNoFriendConfirmListener(this);
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, RoomNoFriendMessageActivity.class);
        activity.startActivity(intent);
    }
}
