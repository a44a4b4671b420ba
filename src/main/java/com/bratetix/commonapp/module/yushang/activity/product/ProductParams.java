/*
 * Carries one product's form values to the submit API; cover and imgs hold uploaded file names,
 * and act_endtime is in seconds.
 */
package com.bratetix.commonapp.module.yushang.activity.product;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductParams implements Serializable {
    public String name;
    public String profile;
    public String cate;
    public String outside_link;
    public String price;
    public ArrayList<String> imgs;
    public String detail;
    public String unit;
    public String cover;
    public String act_price; // 促销价格
    public String act_endtime; // 促销结束时间 (Unix timestamp)
    public String num; // 库存数量
}
