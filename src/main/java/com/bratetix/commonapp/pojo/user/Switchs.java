package com.bratetix.commonapp.pojo.user;

import java.io.Serializable;

/**
 * The user's switches; push_on "1" means push is on.
 */
public class Switchs implements Serializable {

    public String push_on;
}
