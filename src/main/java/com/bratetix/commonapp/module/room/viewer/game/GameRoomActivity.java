package com.bratetix.commonapp.module.room.viewer.game;

import android.content.Context;
import android.content.Intent;

import com.bratetix.commonapp.module.room.viewer.LiveViewerActivity;

/**
 * Game room as seen by a viewer: the live room (see LiveViewerActivity); the game stage itself is not
 * part of this program.
 */
public class GameRoomActivity extends LiveViewerActivity {

    public static void launch(Context context, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(context, GameRoomActivity.class);
        context.startActivity(intent);
    }
}
