/*
 * Base listener with three no-op hooks; callers subclass it and override the events they need.
 */
package com.bratetix.commonapp.widget.mettingpk;

public class MettingUserListener {

    /**
     * 布局已经准备好了
     */
    public void onLayoutReady() {

    }

    public void onItemUpdate(String userid, String status, int index) {

    }

    public void onUsersUpdated(boolean animate, boolean force) {

    }
}
