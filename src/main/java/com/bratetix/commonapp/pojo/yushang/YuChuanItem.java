package com.bratetix.commonapp.pojo.yushang;

import java.io.Serializable;

/**
 * A boat of a user.
 */
public class YuChuanItem implements Serializable {

    public String id;
    public String name;
    public String image;
}
