/*
 * Forwards both availability and loss of a network to AppService.refreshNetworkStatus; the class
 * is marked for API level 24 (N).
 */
package com.bratetix.commonapp.application;

import android.annotation.TargetApi;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;

/**
 * Hands every change of the requested network to AppService, which re-reads its state.
 */
@TargetApi(Build.VERSION_CODES.N)
class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    final AppService service;

    NetworkStateCallback(AppService service) {
        this.service = service;
    }

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        // Loss and availability make the same call, so any difference between them must come from
        // the state refreshNetworkStatus reads.
        service.refreshNetworkStatus(network);
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        service.refreshNetworkStatus(network);
    }
}
