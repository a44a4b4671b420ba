/*
 * Builds the home tab list as a response with code "200", using hard-coded labels and type keys.
 * Exactly one entry is marked as the default tab.
 */
package com.bratetix.commonapp.flavors;

import com.bratetix.commonapp.pojo.home.top.HomeTopItem;
import com.bratetix.commonapp.pojo.home.top.HomeTopListResponse;

import java.util.ArrayList;

public class HomeTopData2 {
    public static HomeTopListResponse getHomeTopList() {
        HomeTopListResponse response = new HomeTopListResponse();
        response.setCode("200");
        ArrayList<HomeTopItem> topItems = new ArrayList<>();
        HomeTopItem hotItem = new HomeTopItem();
        hotItem.name = "推荐";
        hotItem.type = "hot";
        HomeTopItem nearItem = new HomeTopItem();
        nearItem.name = "附近";
        nearItem.type = "near";

        HomeTopItem onlineClassItem = new HomeTopItem();
        onlineClassItem.name = "云·艺苑";
        onlineClassItem.type = "zai_xian_ke_tang";

        HomeTopItem reviewItem = new HomeTopItem();
        reviewItem.name = "名家点评";
        reviewItem.type = "ming_jia_dian_ping";
        // The flag is set after all items are built. It lands on hot, which is the first element
        // added.
        hotItem.defaulton = "1";

        // Insertion order sets the tab positions: hot is at index 0 and near at index 1.
        topItems.add(hotItem);
        topItems.add(nearItem);


        response.data = topItems;
        return response;
    }
}
