package com.bratetix.commonapp.router.screens;

/**
 * Start a game show: as a video show, with room_type "game".
 */
public class StartGameShowActivity extends StartShowActivity {
    @Override
    protected String roomType() {
        return "game";
    }
}
