package com.bratetix.commonapp.module.room.anchor.start;

/**
 * Start a game show: as a video show, with room_type "game".
 */
public class StartGameShowActivity extends StartShowActivity {
    @Override
    protected String roomType() {
        return "game";
    }
}
