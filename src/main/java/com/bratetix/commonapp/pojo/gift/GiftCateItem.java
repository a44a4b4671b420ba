/*
 * One gift category, with its id and the name shown.
 */
package com.bratetix.commonapp.pojo.gift;

import java.io.Serializable;

public class GiftCateItem implements Serializable {

    public String id;
    public String name;
}
