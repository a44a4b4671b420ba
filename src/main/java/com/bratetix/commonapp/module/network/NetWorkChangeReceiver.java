/*
 * On each connectivity broadcast, reads the active network from the system service. It stores
 * whether the network is up in the app-wide isNetConnected flag, then posts a connect or error
 * event on the default EventBus.
 */
package com.bratetix.commonapp.module.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bratetix.commonapp.application.App;
import com.bratetix.commonbase.event.NetConnectEvent;
import com.bratetix.commonbase.event.NetErrorEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Before Android 7 the connectivity broadcast tells when the network comes or goes.
 */
public class NetWorkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // The network counts as connected only when there is an active network that reports both
        // connected and available; a null manager counts as no network.
        boolean connected = info != null && info.isConnected() && info.isAvailable();
        // The flag is set before the event goes out, so subscribers that read it see the new
        // state.
        App.getApp().isNetConnected = connected;
        if (connected) {
            EventBus.getDefault().post(new NetConnectEvent());
        } else {
            EventBus.getDefault().post(new NetErrorEvent());
        }
    }
}
