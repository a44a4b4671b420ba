package com.bratetix.commonapp.module.room.dialog;

import com.bratetix.commonapp.module.room.roomconnection.RoomConnectHelper;

import java.util.Collections;

/**
 * The manage dialog's actions on a user that the room's server carries out for the anchor or an admin:
 * mute or unmute (switch chat) and kick.
 */
public class SocketManageListener extends RoomManageDialog.Listener {
    private final RoomConnectHelper connection;

    public SocketManageListener(RoomConnectHelper connection) {
        this.connection = connection;
    }

    @Override
    public void onSwitchChat(String userId) {
        connection.send("Mute", Collections.singletonMap("userid", userId));
    }

    @Override
    public void onKick(String userId) {
        connection.send("Kick", Collections.singletonMap("userid", userId));
    }
}
