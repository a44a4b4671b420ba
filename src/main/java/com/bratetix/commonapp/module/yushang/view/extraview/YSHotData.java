package com.bratetix.commonapp.module.yushang.view.extraview;

import com.bratetix.commonapp.pojo.yushang.ProductItem;
import com.bratetix.commonapp.pojo.user.User;
import java.util.ArrayList;

/**
 * Posted by YuShangApi.requestHotIndex with the hot products and hot shops; both are null when the request failed.
 */
public class YSHotData {
    public ArrayList<ProductItem> products;
    public ArrayList<User> malls;
}
