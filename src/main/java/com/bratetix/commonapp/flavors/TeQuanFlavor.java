/*
 * Builds a fixed list of two level-"1" TeQuanItem entries, each with a Chinese title, a
 * description and one drawable for both image states.
 */
package com.bratetix.commonapp.flavors;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.shop.guizu.TeQuanItem;

import java.util.ArrayList;

public class TeQuanFlavor {

    public static ArrayList<TeQuanItem> buildTeQuanItems() {
        ArrayList<TeQuanItem> list = new ArrayList<>();


        TeQuanItem item1 = new TeQuanItem();
        item1.level = "1";
        item1.name = "会员标识";
        item1.txt = "在人群中更出众\n";
        // imgResIdOn and imgResIdNo get the same drawable, so this item's image looks the same in
        // either state.
        item1.imgResIdOn = R.drawable.ic_vip_new_1;
        item1.imgResIdNo = R.drawable.ic_vip_new_1;


        TeQuanItem item3 = new TeQuanItem();
        item3.level = "1";
        item3.name = "无限次打招呼";
        item3.txt = "成为VIP即可\n无限打招呼";
        item3.imgResIdOn = R.drawable.ic_vip_new_2;
        item3.imgResIdNo = R.drawable.ic_vip_new_2;


        // Insertion order sets list order: item1 first, then item3.
        list.add(item1);
        list.add(item3);

        return list;
    }
}
