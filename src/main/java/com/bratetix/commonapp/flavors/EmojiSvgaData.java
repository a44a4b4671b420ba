/*
 * Defines the animated emoji catalogue as EmojiSvgaItem entries whose asset paths and tags are
 * derived from short keys, and offers lookups by tag. Each lookup rebuilds the full list through
 * getEmojiSvgaList and scans it from the start, so nothing is cached between calls. The first item
 * whose tag matches wins.
 */
package com.bratetix.commonapp.flavors;

import android.content.res.Resources;

import com.bratetix.commonapp.widget.dialog.emoji.EmojiSvgaItem;

import java.util.ArrayList;

import lib.util.ListUtil;

public class EmojiSvgaData {
    public static ArrayList<EmojiSvgaItem> getEmojiSvgaList(Resources resources) {
        ArrayList<EmojiSvgaItem> list = new ArrayList<>();
        // The arguments are path key, display name and tag key. Every call here passes the same
        // key twice, so the asset file names and the tag share one stem. Two entries share a
        // display name, which is harmless because lookups go by tag.
        addEmojiSvgaItem(list, "baodeng", "爆灯", "baodeng");
        addEmojiSvgaItem(list, "bdazh", "打招呼", "bdazh");
        addEmojiSvgaItem(list, "gdazh", "打招呼", "gdazh");
        addEmojiSvgaItem(list, "baolq", "保龄球", "baolq");
        addEmojiSvgaItem(list, "fadou", "发抖", "fadou");
        addEmojiSvgaItem(list, "manniu", "蛮牛", "manniu");
        addEmojiSvgaItem(list, "exin", "恶心", "exin");
        addEmojiSvgaItem(list, "qifen", "气愤", "qifen");
        addEmojiSvgaItem(list, "xwen", "香吻", "xwen");
        addEmojiSvgaItem(list, "caimi", "财迷", "caimi");
        addEmojiSvgaItem(list, "milian", "迷恋", "milian");
        addEmojiSvgaItem(list, "wuzui", "捂嘴", "wuzui");
        addEmojiSvgaItem(list, "dujs", "独角兽", "dujs");
        addEmojiSvgaItem(list, "huoshan", "火山", "huoshan");
        addEmojiSvgaItem(list, "wanpi", "顽皮", "wanpi");
        addEmojiSvgaItem(list, "kun", "困了", "kun");
        addEmojiSvgaItem(list, "bizui", "闭嘴", "bizui");


        return list;
    }

    /**
     * Returns the first item whose tag equals the given one, or null when none matches. For
     * example, "em_lot_kun" matches the entry built from key "kun". tag must be non-null because
     * equals is called on it.
     */
    public static EmojiSvgaItem findEmojiSvgaItem(Resources resources, String tag) {
        ArrayList<EmojiSvgaItem> list = getEmojiSvgaList(resources);
        if (!ListUtil.isEmptyOrNull(list)) {
            for (EmojiSvgaItem item : list) {
                if (tag.equals(item.tag)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Derives both asset paths under emoji_lot/ with a dtbq_ prefix, and the tag with an em_lot_
     * prefix. For example, path "kun" gives emoji_lot/dtbq_kun.png and emoji_lot/dtbq_kun.json,
     * and stag "kun" gives tag em_lot_kun.
     */
    private static void addEmojiSvgaItem(ArrayList<EmojiSvgaItem> list, String path, String name, String stag) {
        EmojiSvgaItem item = new EmojiSvgaItem();
        item.name = name;
        item.pngassetspath =   "emoji_lot/dtbq_" + path + ".png";
        item.svgaassetspath =   "emoji_lot/dtbq_" + path + ".json";
        item.tag = "em_lot_" + stag;

        list.add(item);
    }


    /**
     * Runs the same scan as findEmojiSvgaItem but returns only the animation path. When no tag
     * matches it returns an empty string instead of null. A null tag throws.
     */
    public static String getEmojiSvgaAssetsPath(Resources resources, String tag) {
        ArrayList<EmojiSvgaItem> list = getEmojiSvgaList(resources);
        if (!ListUtil.isEmptyOrNull(list)) {
            for (EmojiSvgaItem item : list) {
                if (tag.equals(item.tag)) {
                    return item.svgaassetspath;
                }
            }
        }
        return "";
    }

    /**
     * Builds a single dice item whose numeric suffix is fixed at 1. This gives paths
     * shaizi_svga/shaizi_1.png and shaizi_svga/shaizi_1.svga, and tag sz_svga_1.
     */
    private static void addShaiziSvgaItem(ArrayList<EmojiSvgaItem> list){
        EmojiSvgaItem item = new EmojiSvgaItem();
        item.name = "骰子";
        item.pngassetspath = "shaizi_svga/" + "shaizi_" + 1 + ".png";
        item.svgaassetspath =  "shaizi_svga/" + "shaizi_" + 1 + ".svga";
        item.tag = "sz_svga_" + 1;

        list.add(item);
    }
}
