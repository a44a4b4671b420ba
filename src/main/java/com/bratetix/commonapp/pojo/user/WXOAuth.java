package com.bratetix.commonapp.pojo.user;

import java.io.Serializable;

/**
 * The bound WeChat account as the settings screen shows it.
 */
public class WXOAuth implements Serializable {

    public String nick;
    public boolean canChange;
}
