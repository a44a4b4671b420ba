/*
 * Serializable category entry pairing an id with a catename.
 */
package com.bratetix.commonapp.pojo.yushang;

import java.io.Serializable;

public class YSCateItem implements Serializable {

    public String id;
    public String catename;
}
