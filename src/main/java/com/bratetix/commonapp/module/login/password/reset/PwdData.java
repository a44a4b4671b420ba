package com.bratetix.commonapp.module.login.password.reset;

/**
 * Password-setting progress posted on EventBus: 0 started, 1 network error, 2 unparsable reply, 3
 * server message in msg, 4 success; 6 (confirmation differs) and 8 (empty password) are input tips.
 */
public class PwdData {
    public int status;
    public String msg;
}
