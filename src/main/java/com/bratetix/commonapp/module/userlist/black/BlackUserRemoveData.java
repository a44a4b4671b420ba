package com.bratetix.commonapp.module.userlist.black;

import java.io.Serializable;

/**
 * userid was taken off the block list.
 */
public class BlackUserRemoveData implements Serializable {
    public String userid;
}
