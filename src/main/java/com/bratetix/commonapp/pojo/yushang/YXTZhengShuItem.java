package com.bratetix.commonapp.pojo.yushang;

import java.io.Serializable;

/**
 * A certificate of a user.
 */
public class YXTZhengShuItem implements Serializable {

    public String id;
    public String name;
    public String image;
}
