/*
 * Serializable product record of plain string fields plus a list of intro_images strings, carried
 * whole as the data of a ProductDetailResponse.
 */
package com.bratetix.commonapp.pojo.yushang;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A product as its edit page fills it in.
 */
public class ProductDetailInfo implements Serializable {

    public String name;
    public String title;
    public String price;
    public String sku;
    public String cateid;
    public String catename;
    public String product_num;
    public String act_price;
    public String act_endtime;
    public String image;
    public String product_link;
    public String intro;
    public ArrayList<String> intro_images;
}
