/*
 * Builds a shop top-tab list response on the device with code "200", in the same response type a
 * server reply would use. Each entry pairs a title from string resources with a type key. The data
 * list that is returned holds one entry, vip_new, which carries defaulton "1".
 */
package com.bratetix.commonapp.flavors;

import android.content.res.Resources;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.shop.top.ShopTopItem;
import com.bratetix.commonapp.pojo.shop.top.ShopTopListResponse;

import java.util.ArrayList;

public class ShopTopFlavor {

    /**
     * Titles are resolved through the given Resources, so a null argument fails on the first
     * getString call.
     */
    public static ShopTopListResponse buildShopTopList(Resources resources) {
        ShopTopListResponse response=new ShopTopListResponse();
        response.setCode("200");

        ArrayList<ShopTopItem> dataList=new ArrayList<>();
        {
            ShopTopItem item = new ShopTopItem();
            item.name=resources.getString(R.string.shop_subtitle_zuojia);
            item.type = "zuojia";
        }


        {
            ShopTopItem item = new ShopTopItem();
            item.name=resources.getString(R.string.shop_subtitle_lianghao);
            item.type = "lianghao";
        }

        {
            ShopTopItem item = new ShopTopItem();
            item.name=resources.getString(R.string.shop_subtitle_vip);
            item.type = "vip";
        }

        {
            ShopTopItem item = new ShopTopItem();
            item.name=resources.getString(R.string.shop_subtitle_guizu);
            item.type = "guizu";
        }

        {
            ShopTopItem item = new ShopTopItem();
            item.name=resources.getString(R.string.shop_subtitle_charge);
            item.type = "charge";
        }


        {
            ShopTopItem item = new ShopTopItem();
            item.name=resources.getString(R.string.shop_subtitle_emoticon);
            item.type = "emoticon";
        }
        {
            // Reuses the vip title string but under the type key vip_new. It is the only entry
            // here that sets defaulton, and the only one appended to dataList.
            ShopTopItem item = new ShopTopItem();
            item.name=resources.getString(R.string.shop_subtitle_vip);
            item.type = "vip_new";
            item.defaulton = "1";
            dataList.add(item);
        }

        // The list is assigned straight to the public data field, so callers receive this same
        // ArrayList instance and can still change it.
        response.data=dataList;

        return response;
    }
}
