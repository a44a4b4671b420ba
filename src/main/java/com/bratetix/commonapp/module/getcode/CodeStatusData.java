package com.bratetix.commonapp.module.getcode;

/**
 * SMS code progress posted on EventBus: 0 bad mobile number, 1 code sent, 2 countdown running
 * (seconds left in time), 3 countdown over, 4 network error, 5 server message in msg, 6
 * unparsable reply.
 */
public class CodeStatusData {
    public int status;
    public String msg;
    public String time;
}
