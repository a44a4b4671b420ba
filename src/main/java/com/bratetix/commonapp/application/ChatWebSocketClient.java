package com.bratetix.commonapp.application;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * The chat websocket of AppService: once open it announces the user (presence), every text frame
 * is a chat message for AppService to dispatch, and a close the user did not ask for is reported
 * as a failed connection.
 */
class ChatWebSocketClient extends WebSocketClient {
    final AppService service;

    ChatWebSocketClient(AppService service, URI uri, Draft draft) {
        super(uri, draft);
        this.service = service;
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        Log.d(AppService.TAG, "websocket open");
        service.sendPresence();
        if (service.connectSocketEvent != null) {
            service.connectSocketEvent.connectFailed = false;
            EventBus.getDefault().post(service.connectSocketEvent);
        }
    }

    @Override
    public void onMessage(String message) {
        Log.d(AppService.TAG, "get_msg: " + message);
        try {
            service.dispatchMessage(message);
        } catch (Exception e) {
            Log.e(AppService.TAG, e.toString(), e);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.d(AppService.TAG, "websocket closed: " + code + " " + reason);
        if (!service.closedByUser && service.connectSocketEvent != null) {
            service.connectSocketEvent.connectFailed = true;
            EventBus.getDefault().post(service.connectSocketEvent);
        }
    }

    @Override
    public void onError(Exception ex) {
        Log.e(AppService.TAG, ex.toString(), ex);
    }
}
