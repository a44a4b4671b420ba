package com.bratetix.commonapp.module.yushang.user.event;

import com.bratetix.commonapp.pojo.yushang.ProductItem;
import java.util.ArrayList;

/**
 * Posted with a page of a user's products (or of a room's shopping cart); userid names the user it was asked for, list is null on failure.
 */
public class UserProductListData {
    public String userid;
    public ArrayList<ProductItem> list;
}
