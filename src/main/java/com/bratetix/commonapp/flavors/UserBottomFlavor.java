/*
 * Builds a user-page bottom tab list response with code "200", in the same response type a server
 * reply would use. Each entry holds a title, an on/off drawable pair and a type key. The returned
 * data list holds the profile entry at index 0, which carries defaulton "1", followed by the
 * normal dynamic entry.
 */
package com.bratetix.commonapp.flavors;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.user.bottomtag.UserBottomItem;
import com.bratetix.commonapp.pojo.user.bottomtag.UserBottomListResponse;

import java.util.ArrayList;

public class UserBottomFlavor {

    public static UserBottomListResponse buildUserBottomList() {
        UserBottomListResponse response=new UserBottomListResponse();
        response.setCode("200");

        ArrayList<UserBottomItem> dataList=new ArrayList<>();
        {
            UserBottomItem item = new UserBottomItem();
            item.name="动态";
            // Both states use the same drawable, so the icon does not change with selection.
            item.resIdNo = R.drawable.attention_dynamic_icon;
            item.resIdOn = R.drawable.attention_dynamic_icon;
            item.type = "normal";
            dataList.add(item);
        }

        {
            UserBottomItem item = new UserBottomItem();
            item.name="视频";
            item.resIdNo = R.drawable.attention_live_icon;
            item.resIdOn = R.drawable.attention_live_icon;
            item.type = "videodynamic";
        }

        {
            UserBottomItem item = new UserBottomItem();
            item.name="资料";
            item.resIdNo = R.drawable.attention_live_icon;
            item.resIdOn = R.drawable.attention_live_icon;
            item.type = "profile";
            // defaulton "1" is set on this entry only among those placed in the list.
            item.defaulton = "1";
            // 资料放在列表首位
            dataList.add(0, item);
        }

        {
            UserBottomItem item = new UserBottomItem();
            item.name="商品";
            item.resIdNo = R.drawable.attention_live_icon;
            item.resIdOn = R.drawable.attention_live_icon;
            item.type = "yuxutong_product";
        }



        // Final order in data: profile at index 0, then the "normal" dynamic entry, because
        // profile is inserted at the front after dynamic was appended.
        response.data=dataList;

        return response;
    }
}
