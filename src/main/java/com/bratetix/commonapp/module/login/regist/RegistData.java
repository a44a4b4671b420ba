package com.bratetix.commonapp.module.login.regist;

/**
 * Registration progress posted on EventBus: 0 started, 1 network error, 2 unparsable reply, 3
 * server message in msg, 4 success; 5 to 8 are input tips (mobile, password confirmation, code,
 * password) posted without a request.
 */
public class RegistData {
    public int status;
    public String msg;
}
