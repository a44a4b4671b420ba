/*
 * Runnable that rebuilds the activity's pages from topItems, reading the list when the task runs
 * rather than when it is created.
 */
package com.bratetix.commonapp.module.home;

class HomeRefreshTask implements Runnable {
    final HomeActivity activity;

    HomeRefreshTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.setupPages(this.activity.topItems);
    }
}
