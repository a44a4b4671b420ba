package com.bratetix.commonapp.router.screens;

/**
 * Start a voice show: as a video show, with room_type "voice".
 */
public class StartVoiceShowActivity extends StartShowActivity {
    @Override
    protected String roomType() {
        return "voice";
    }
}
