package com.bratetix.commonapp.pojo.user;

import java.io.Serializable;

/**
 * A device the account has logged in from.
 */
public class Device implements Serializable {

    public String id;
    public String name;
}
