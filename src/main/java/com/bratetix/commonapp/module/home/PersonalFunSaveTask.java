/*
 * Runnable that saves null as the personal function cache, which empties it. HomeFlutterActivity
 * submits it to its executor at startup so the write happens off the main thread.
 */
package com.bratetix.commonapp.module.home;

import com.bratetix.commonapp.cache.function.PersonalFunCache;

class PersonalFunSaveTask implements Runnable {
    final HomeFlutterActivity activity;

    PersonalFunSaveTask(HomeFlutterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PersonalFunCache.saveCache(this.activity.getApplication(), null);
    }
}
