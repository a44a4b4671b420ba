/*
 * Builds the fixed list of privilege entries. Each entry has a level string, a name, a two-line
 * description and a pair of drawables for its on and off states. Entries are added in
 * non-decreasing level order from "1" to "5", with one or more entries per level. The list is
 * rebuilt on every call, and its only resource use is drawable ids.
 */
package com.bratetix.commonapp.flavors;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.shop.guizu.TeQuanItem;

import java.util.ArrayList;

public class TeQuanData {
    public static ArrayList<TeQuanItem> getTeQuanList() {
        ArrayList<TeQuanItem> list = new ArrayList<>();
        // level is stored as a string. String comparison of these values orders them correctly
        // only because each one is a single digit.
        TeQuanItem item = new TeQuanItem();
        item.level = "1";
        item.name = "开通通知";
        // txt embeds \n to split the description over two lines.
        item.txt = "开通时\n全站广播";
        // imgResIdOn and imgResIdNo hold the two drawable ids for the privilege's states, and
        // every entry sets both.
        item.imgResIdOn = R.drawable.tongzhi_on;
        item.imgResIdNo = R.drawable.tongzhi_no;
        TeQuanItem item1 = new TeQuanItem();
        item1.level = "1";
        item1.name = "贵族勋章";
        item1.txt = "贵族勋章\n专属身份勋章";
        item1.imgResIdOn = R.drawable.xunzhang_on;
        item1.imgResIdNo = R.drawable.xunzhang_no;
        TeQuanItem item2 = new TeQuanItem();
        item2.level = "1";
        item2.name = "欢迎进场";
        item2.txt = "进场显示\n贵族炫酷特效";
        item2.imgResIdOn = R.drawable.jinchang_on;
        item2.imgResIdNo = R.drawable.jinchang_no;
        TeQuanItem item3 = new TeQuanItem();
        // Levels rise from here. Level 1 covers the first three entries, 2 the next two, 3 the
        // next two, 4 one entry and 5 the last two.
        item3.level = "2";
        item3.name = "专属座驾";
        item3.txt = "专属座驾\n专属身份座驾";
        item3.imgResIdOn = R.drawable.zuojia_on;
        item3.imgResIdNo = R.drawable.zuojia_no;
        TeQuanItem item4 = new TeQuanItem();
        item4.level = "2";
        item4.name = "加速升级";
        item4.txt = "消费额外增加\n20%的经验值";
        item4.imgResIdOn = R.drawable.jiasu_on;
        item4.imgResIdNo = R.drawable.jiasu_no;
        TeQuanItem item5 = new TeQuanItem();
        item5.level = "3";
        item5.name = "贵族弹幕";
        item5.txt = "与众不同的贵族\n头像弹幕";
        item5.imgResIdOn = R.drawable.danmu_on;
        item5.imgResIdNo = R.drawable.danmu_no;
        TeQuanItem item6 = new TeQuanItem();
        item6.level = "3";
        item6.name = "专属礼物";
        item6.txt = "贵族专属\n豪华特效礼物";
        item6.imgResIdOn = R.drawable.zslw_on;
        item6.imgResIdNo = R.drawable.zslw_no;
        TeQuanItem item7 = new TeQuanItem();
        item7.level = "4";
        item7.name = "隐身进场";
        item7.txt = "隐身进房\n低调看直播";
        item7.imgResIdOn = R.drawable.yinsheg_on;
        item7.imgResIdNo = R.drawable.yinsheg_no;
        TeQuanItem item8 = new TeQuanItem();
        item8.level = "5";
        item8.name = "防禁言";
        item8.txt = "贵族用户将无法\n被房管禁言";
        item8.imgResIdOn = R.drawable.jinyan_on;
        item8.imgResIdNo = R.drawable.jinyan_no;
        TeQuanItem item9 = new TeQuanItem();
        item9.level = "5";
        item9.name = "传送门";
        item9.txt = "公爵每月2次\n皇帝每月4次";
        item9.imgResIdOn = R.drawable.csm_on;
        item9.imgResIdNo = R.drawable.csm_no;

        // Add order matches construction order, so indices 0 through 9 follow the variable
        // suffixes and the level sequence never decreases.
        list.add(item);
        list.add(item1);
        list.add(item2);
        list.add(item3);
        list.add(item4);
        list.add(item5);
        list.add(item6);
        list.add(item7);
        list.add(item8);
        list.add(item9);
        return list;
    }
}
