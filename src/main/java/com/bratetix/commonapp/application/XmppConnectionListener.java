/*
 * Reacts to xmpp connection events mostly by logging them under AppService.TAG; only a completed
 * login does more, by calling AppService.initState.
 */
package com.bratetix.commonapp.application;

import android.util.Log;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

/**
 * Logs the xmpp connection state; the ReconnectionManager brings a lost connection back.
 */
class XmppConnectionListener implements ConnectionListener {
    final AppService service;

    XmppConnectionListener(AppService service) {
        this.service = service;
    }

    @Override
    public void connected(XMPPConnection connection) {
        Log.d(AppService.TAG, "xmpp connected");
    }

    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {
        Log.d(AppService.TAG, "xmpp authenticated");
        // Runs on every authentication, the first one or one after a reconnect, whether or not the
        // stream was resumed.
        service.initState();
    }

    @Override
    public void connectionClosed() {
        Log.d(AppService.TAG, "xmpp closed");
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        // Errors are only logged here; AppService is not told when the connection drops.
        Log.e(AppService.TAG, e.toString(), e);
    }

    @Override
    public void reconnectionSuccessful() {
        Log.d(AppService.TAG, "xmpp reconnected");
    }

    /**
     * The countdown before a reconnect attempt is ignored.
     */
    @Override
    public void reconnectingIn(int seconds) {
    }

    @Override
    public void reconnectionFailed(Exception e) {
        Log.e(AppService.TAG, e.toString(), e);
    }
}
