/*
 * Builds two fixed tab lists for the dynamic feed, each wrapped in a response with code "200". The
 * extra list holds one video tab, and the main list holds attention and square tabs. Labels are
 * hard-coded rather than read from Resources, so they do not follow the locale. In each list
 * exactly one entry has defaulton "1".
 */
package com.bratetix.commonapp.flavors;

import com.bratetix.commonapp.pojo.dynamic.top.DynamicTopItem;
import com.bratetix.commonapp.pojo.dynamic.top.DynamicTopListResponse;
import com.bratetix.commonapp.pojo.dynamic.top.extra.DynamicExTopItem;
import com.bratetix.commonapp.pojo.dynamic.top.extra.DynamicExTopListResponse;

import java.util.ArrayList;

public class DynamicTopData2 {
    public static DynamicExTopListResponse getDynamicExTopList() {
        DynamicExTopListResponse response = new DynamicExTopListResponse();
        response.setCode("200");
        ArrayList<DynamicExTopItem> topItems = new ArrayList<>();
        DynamicExTopItem videoItem = new DynamicExTopItem();
        videoItem.name = "视频";
        videoItem.type = "video";
        // This is the only entry in the extra list, so it is also the default tab.
        videoItem.defaulton = "1";

        topItems.add(videoItem);

        response.data = topItems;
        return response;
    }

    public static DynamicTopListResponse getDynamicTopList() {
        DynamicTopListResponse response = new DynamicTopListResponse();
        response.setCode("200");
        ArrayList<DynamicTopItem> topItems = new ArrayList<>();
        DynamicTopItem attentionItem = new DynamicTopItem();
        attentionItem.name = "关注";
        attentionItem.type = "normal_attention";
        // The attention tab is the default. The add calls below put it at index 0 and normal at
        // index 1.
        attentionItem.defaulton = "1";
        DynamicTopItem squareItem = new DynamicTopItem();
        squareItem.name = "广场";
        squareItem.type = "normal";


        topItems.add(attentionItem);
        topItems.add(squareItem);
        response.data = topItems;
        return response;
    }
}
