/*
 * Hosts Flutter content as an activity that registers itself with the AbsApp singleton while alive
 * and reports its start and stop, so the app can track its open and visible activities.
 */
package com.bratetix.commonapp.module.home;

import android.os.Bundle;

import com.bratetix.commonbase.application.abs.AbsApp;

import io.flutter.embedding.android.FlutterActivity;

public class AbsFlutterAcitivity extends FlutterActivity  {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AbsApp.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes before super.onDestroy, mirroring onCreate, where registration
        // follows super.
        AbsApp.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AbsApp.getInstance().onActivityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AbsApp.getInstance().onActivityStopped(this);
    }
}
