package com.bratetix.commonapp.pojo.user;

import java.io.Serializable;

/**
 * One impression tag of a user (印象).
 */
public class YingXiang implements Serializable {

    public String id;
    public String name;
}
