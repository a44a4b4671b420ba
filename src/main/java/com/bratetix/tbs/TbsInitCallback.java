/*
 * Receives the X5 core's init callbacks and only logs them, using the application to look up the
 * loaded core version.
 */
package com.bratetix.tbs;

import android.app.Application;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

class TbsInitCallback implements QbSdk.PreInitCallback {

    final Application app;

    TbsInitCallback(Application app) {
        super();
        this.app = app;
    }

    @Override
    public void onCoreInitFinished() {
        Log.d("QbSdk", "onCoreInitFinished: "+ QbSdk.getTbsVersion(app));
    }

    @Override
    public void onViewInitFinished(boolean result) {
        Log.d("QbSdk", "onViewInitFinished: "+ result);
    }
}
