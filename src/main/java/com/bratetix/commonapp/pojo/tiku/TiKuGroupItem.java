/*
 * One question-bank group with id, order number, names and image fields; isNullItem defaults to
 * false.
 */
package com.bratetix.commonapp.pojo.tiku;

import java.io.Serializable;

public class TiKuGroupItem implements Serializable {
    public String id;
    public String order_num;
    public String name;
    public String title;    // 标题
    public String cover;    // 封面
    public String icon;      // 图标

    public boolean isNullItem=false;

}
