package com.bratetix.commonapp.module.room.viewer.audio;

/**
 * Keeps track of the voice room whose sound goes on while its screen is closed.
 */
public class RoomAudioManager {
    private static RoomAudioManager instance;
    private String roomNumber;
    private boolean playing = false;

    public static synchronized RoomAudioManager getInstance() {
        if (instance == null) {
            instance = new RoomAudioManager();
        }
        return instance;
    }

    public boolean isPlaying() {
        return playing;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void stop() {
        playing = false;
        roomNumber = null;
    }
}
