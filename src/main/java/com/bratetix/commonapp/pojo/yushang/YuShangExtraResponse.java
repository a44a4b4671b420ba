package com.bratetix.commonapp.pojo.yushang;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.user.User;

import java.util.ArrayList;

/**
 * The hot products and hot shops of the shop's main page.
 */
public class YuShangExtraResponse extends ResponseResult {

    public ArrayList<ProductItem> hot_product;
    public ArrayList<User> hot_shop;
}
