package com.bratetix.commonbase.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Result of a payment that came back from the pay page, posted on the default EventBus.
 */
public class PayBackStatusData {
    public boolean success;

    public static void postSuccess() {
        post(true);
    }

    public static void postFalure() {
        post(false);
    }

    private static void post(boolean success) {
        PayBackStatusData data = new PayBackStatusData();
        data.success = success;
        EventBus.getDefault().post(data);
    }
}
