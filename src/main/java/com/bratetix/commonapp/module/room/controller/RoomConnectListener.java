/*
 * WebSocket client that copies socket lifecycle events into its RoomService. On open it records
 * the connect time as a formatted string, marks the connection status open and active, then calls
 * onConnected and afterConnected in that order. Each incoming text message refreshes the
 * last-active time and goes to handleMessage. On close it records the disconnect time and either
 * hands control to the service for reconnecting or marks the status closed. Once the service is
 * destroyed, a late open closes the socket at once and a close changes nothing.
 */
package com.bratetix.commonapp.module.room.controller;

import android.util.Log;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

import lib.util.DateUtil;

class RoomConnectListener extends WebSocketClient {
    final RoomService service;

    RoomConnectListener(RoomService roomService, URI uri, Draft draft) {
        super(uri, draft);
        this.service = roomService;
    }

    @Override
    public void onError(Exception exc) {
        Log.d("RoomConnectHelper", "onError");
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        Log.d("RoomConnectHelper", "onOpen");
        // A connection that completes after the service was destroyed is closed right away, so no
        // status change or callback reaches a torn-down service.
        if (this.service.destroyed) {
            this.service.closeSocket();
            return;
        }
        long currentMS = DateUtil.getCurrentMS();
        this.service.connectTime = DateUtil.formatDate(currentMS, "yyyy-MM-dd HH:mm:ss");
        this.service.getConnectStatus().setClosed(false);
        this.service.getConnectStatus().setLastActiveTime(currentMS);
        this.service.getConnectStatus().setConnected(true);
        this.service.onConnected();
        this.service.afterConnected();
    }

    @Override
    public void onMessage(String message) {
        // The active time is stamped before dispatch, so any message counts as activity whatever
        // handleMessage does with it.
        this.service.getConnectStatus().setLastActiveTime(DateUtil.getCurrentMS());
        this.service.handleMessage(message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.d("RoomConnectHelper", "onClose--->" + code + "|" + remote + "|" + reason);
        // A close on a destroyed service is ignored, so no disconnect callbacks or status changes
        // follow teardown.
        if (!this.service.destroyed) {
            this.service.socketClosed = true;
            this.service.onDisconnected();
            long currentMS = DateUtil.getCurrentMS();
            this.service.disconnectTime = DateUtil.formatDate(currentMS, "yyyy-MM-dd HH:mm:ss");
            this.service.getConnectStatus().setLastActiveTime(currentMS);
            this.service.getConnectStatus().setConnected(false);
            // With auto-reconnect on, onSocketClosed takes over and the status is never marked
            // closed; only without it are the closed flag and closed time set.
            if (this.service.autoReconnect) {
                this.service.onSocketClosed(code, reason, remote);
                return;
            }
            this.service.getConnectStatus().setClosedTime(currentMS);
            this.service.getConnectStatus().setClosed(true);
        }
    }
}
