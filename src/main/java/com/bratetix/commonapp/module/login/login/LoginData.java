/*
 * Event that reports a login attempt: status holds one of the constants below, msg carries API
 * error text, isRegist marks a new account and alistring is passed to loginAli.
 */
package com.bratetix.commonapp.module.login.login;

import java.io.Serializable;

public class LoginData implements Serializable {
    public int status;
    public static final int START = 0;
    public static final int NETERROR = 1;
    public static final int JSONERROR = 2;
    public static final int APIERROR = 3;
    public static final int SUCCESS = 4;
    public static final int ACCOUNTERROR = 5;
    public static final int PWDERROR = 6;
    public static final int ALIREQUEST = 7;

    public String msg;
    public int hashCode;
    public boolean isRegist;
    public String alistring;
}
