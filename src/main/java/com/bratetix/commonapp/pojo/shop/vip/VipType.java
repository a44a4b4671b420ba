/*
 * One VIP type, identified by id and shown by name.
 */
package com.bratetix.commonapp.pojo.shop.vip;

import java.io.Serializable;

public class VipType implements Serializable {

    public String id;
    public String name;
}
