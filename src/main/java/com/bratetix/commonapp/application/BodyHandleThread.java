package com.bratetix.commonapp.application;

import lib.util.StringUtil;

/**
 * A group remind carries a whole message in its body; it is dispatched like one received alone.
 */
class BodyHandleThread extends Thread {
    final AppService service;
    final String body;

    BodyHandleThread(AppService service, String body) {
        this.service = service;
        this.body = body;
    }

    @Override
    public void run() {
        if (StringUtil.isEmptyOrNull(body)) {
            return;
        }
        try {
            service.dispatchMessage(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
