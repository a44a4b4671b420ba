/*
 * Builds lists of EmojiSvgaItem entries by scanning the app's asset folders at call time. Each
 * matching file name becomes an item whose asset paths and tag come from the part of the name
 * between a fixed prefix and extension. getDiceAndBombItems reads shaizi_svga and falls back to
 * zhadan_lot. getEmojiItems starts with one default entry from that same pair, then reads
 * emoji_svga and falls back to emoji_lot. The find and path lookups rebuild the whole list on
 * every call and return the first item whose tag equals the argument, since nothing is cached
 * between calls.
 */
package com.bratetix.commonapp.flavors;

import android.content.res.Resources;

import com.bratetix.commonapp.widget.dialog.emoji.EmojiSvgaItem;

import java.io.IOException;
import java.util.ArrayList;

import lib.util.ListUtil;
import lib.util.StringUtil;

public class EmojiSvgaAssets {

    /**
     * Returns an empty list when neither folder yields a matching file. If listing throws
     * IOException, the items gathered before the failure are returned.
     */
    public static ArrayList<EmojiSvgaItem> getDiceAndBombItems(Resources resources) {
        ArrayList<EmojiSvgaItem> items = new ArrayList<>();
        try {
            // AssetManager.list returns bare file names inside the folder, not full paths, which
            // is why the add helpers put the folder name in front again.
            String[] svgaFiles = resources.getAssets().list("shaizi_svga");
            // A missing folder lists as an empty array, so both null and zero length lead to
            // zhadan_lot. A folder that holds files but none matching shaizi_*.svga still skips
            // this branch and yields no items.
            if (svgaFiles == null || svgaFiles.length <= 0) {//没有骰子资源时改用炸弹资源
                String[] lottieFiles = resources.getAssets().list("zhadan_lot");
                if (lottieFiles != null && lottieFiles.length > 0) {
                    for (String path : lottieFiles) {
                        // Files lacking either the zhadan_ prefix or the .json suffix are ignored,
                        // so each item corresponds to one .json file found in the folder.
                        if (path.startsWith("zhadan_") && path.endsWith(".json")) {
                            // String.replace removes every occurrence, not only the leading one.
                            // Example: zhadan_2.json becomes 2, giving zhadan_lot/zhadan_2.png,
                            // zhadan_lot/zhadan_2.json and tag zd_lot_2.
                            String tag = path.replace("zhadan_", "")
                                    .replace(".json", "");
                            addBombItem(items, tag, "", tag);
                        }
                    }
                }
                // Returning here keeps the fallback result separate from the shaizi loop below,
                // which would have nothing to iterate anyway.
                return items;
            }
            for (String path : svgaFiles) {
                if (path.startsWith("shaizi_") && path.endsWith(".svga")) {
                    // Example: shaizi_3.svga yields 3, so the item points at
                    // shaizi_svga/shaizi_3.png and shaizi_svga/shaizi_3.svga with tag sz_svga_3.
                    // The .png path is only built from the name and is not checked to exist.
                    String tag = path.replace("shaizi_", "")
                            .replace(".svga", "");
                    addShaiziItem(items, tag, "", tag);
                }
            }
        } catch (IOException e) {
        }
        return items;
    }

    /**
     * The scanner passes the same string as num and tag, so the file index and the tag suffix stay
     * equal. Name is stored as given, which is empty for every scanned entry.
     */
    private static void addShaiziItem(ArrayList<EmojiSvgaItem> items, String num, String name, String tag) {
        EmojiSvgaItem item = new EmojiSvgaItem();
        item.name = name;
        item.pngassetspath = "shaizi_svga/" + "shaizi_" + num + ".png";
        item.svgaassetspath = "shaizi_svga/" + "shaizi_" + num + ".svga";
        item.tag = "sz_svga_" + tag;
        items.add(item);
    }

    /**
     * Repeats the full asset listing on each call and returns null when nothing matches. The tag
     * must be non-null because tag.equals is called on it, and it must carry the family prefix,
     * such as sz_svga_3 or zd_lot_2, not the bare number.
     */
    public static EmojiSvgaItem findDiceOrBombItemByTag(Resources resources, String tag) {
        ArrayList<EmojiSvgaItem> items = getDiceAndBombItems(resources);
        if (!ListUtil.isEmptyOrNull(items)) {
            for (EmojiSvgaItem emojiSvgaItem : items) {
                if (tag.equals(emojiSvgaItem.tag)) {
                    return emojiSvgaItem;
                }
            }
        }
        return null;
    }

    /**
     * Searches the list from getEmojiItems, so it can also match the default dice or bomb entry as
     * well as tags like em_svga_dazh or em_lot_kun. It returns null on no match, and a null tag
     * throws NullPointerException.
     */
    public static EmojiSvgaItem findEmojiItemByTag(Resources resources, String tag) {
        ArrayList<EmojiSvgaItem> items = getEmojiItems(resources);
        if (!ListUtil.isEmptyOrNull(items)) {
            for (EmojiSvgaItem emojiSvgaItem : items) {
                if (tag.equals(emojiSvgaItem.tag)) {
                    return emojiSvgaItem;
                }
            }
        }
        return null;
    }

    /**
     * Returns svgaassetspath of the first match, which is a .svga path for shaizi entries and a
     * .json path for zhadan ones, or an empty string when nothing matches.
     */
    public static String getDiceOrBombSvgaPath(Resources resources, String tag) {
        ArrayList<EmojiSvgaItem> items = getDiceAndBombItems(resources);
        if (!ListUtil.isEmptyOrNull(items)) {
            for (EmojiSvgaItem emojiSvgaItem : items) {
                if (tag.equals(emojiSvgaItem.tag)) {
                    return emojiSvgaItem.svgaassetspath;
                }
            }
        }
        return "";
    }

    /**
     * Produces the same result as getDiceOrBombSvgaPath for the same arguments.
     */
    public static String getDiceOrBombSvgaPathByTag(Resources resources, String tag) {
        ArrayList<EmojiSvgaItem> items = getDiceAndBombItems(resources);
        if (!ListUtil.isEmptyOrNull(items)) {
            for (EmojiSvgaItem emojiSvgaItem : items) {
                if (tag.equals(emojiSvgaItem.tag)) {
                    return emojiSvgaItem.svgaassetspath;
                }
            }
        }
        return "";
    }

    /**
     * The default dice or bomb entry comes first, followed by emoji items from only one of the two
     * emoji folders. Each scan has its own try, so a listing failure in the first still lets the
     * emoji part run.
     */
    public static ArrayList<EmojiSvgaItem> getEmojiItems(Resources resources) {
        ArrayList<EmojiSvgaItem> items = new ArrayList<>();
        try {
            String[] svgaFiles = resources.getAssets().list("shaizi_svga");
            // At most one default entry is added: the dice default when shaizi_svga lists any
            // file, else the bomb default when zhadan_lot does, else none.
            if (svgaFiles == null || svgaFiles.length <= 0) {//没有骰子资源时改用炸弹资源
                String[] lottieFiles = resources.getAssets().list("zhadan_lot");
                if (lottieFiles != null && lottieFiles.length > 0) {
                    addDefaultBombItem(items);
                }
            } else {
                addDefaultDiceItem(items);
            }
        } catch (IOException e) {
        }

        try {
            // Svga emoji win whenever emoji_svga lists any file, even if none match dtbq_*.svga.
            // In that case the result holds only the default entry.
            String[] svgaFiles = resources.getAssets().list("emoji_svga");
            if (svgaFiles == null || svgaFiles.length <= 0) {//没有svga表情时改用lottie表情
                String[] lottieFiles = resources.getAssets().list("emoji_lot");
                if (lottieFiles != null && lottieFiles.length > 0) {
                    for (String path : lottieFiles) {
                        if (path.startsWith("dtbq_") && path.endsWith(".json")) {
                            String tag = path.replace("dtbq_", "")
                                    .replace(".json", "");
                            addEmojiLotItem(items, tag, "", tag);
                        }
                    }
                }

                // This early return still carries the default entry added by the first try block.
                return items;
            }
            for (String path : svgaFiles) {
                if (path.startsWith("dtbq_") && path.endsWith(".svga")) {
                    // Example: dtbq_milian.svga gives num and tag milian, display name 迷恋 from the
                    // switch, and item tag em_svga_milian.
                    String tag = path.replace("dtbq_", "")
                            .replace(".svga", "");
                    addEmojiSvgaItem(items, tag, "", tag);
                }
            }
        } catch (IOException e) {
        }


        return items;
    }

    /**
     * The switch fills in a name only when the caller passed an empty one. A tag outside the cases
     * keeps the empty name.
     */
    private static void addEmojiLotItem(ArrayList<EmojiSvgaItem> items, String num, String name, String tag) {
        if (StringUtil.isEmptyOrNull(name)) {
            switch (tag) {
                case "gdazh":
                    name = "打招呼";
                    break;
                case "bizui":
                    name = "闭嘴";
                    break;
                case "dujs":
                    name = "独角兽";
                    break;
                case "baodeng":
                    name = "爆灯";
                    break;
                case "manniu":
                    name = "蛮牛";
                    break;
                case "caimi":
                    name = "财迷";
                    break;
                case "kun":
                    name = "困了";
                    break;
                case "milian":
                    name = "迷恋";
                    break;
                case "bdazh":
                    name = "打招呼";
                    break;
                case "tiaowu":
                    name = "跳舞";
                    break;
                case "jiangshi":
                    name = "僵尸";
                    break;
                case "fadou":
                    name = "发抖";
                    break;
                case "wanpi":
                    name = "顽皮";
                    break;
                case "wuzui":
                    name = "捂嘴";
                    break;
                case "huoshan":
                    name = "火山";
                    break;
                case "qifen":
                    name = "气愤";
                    break;
                case "exin":
                    name = "恶心";
                    break;
                case "baolq":
                    name = "保龄球";
                    break;
                case "xwen":
                    name = "香吻";
                    break;
            }
        }
        EmojiSvgaItem item = new EmojiSvgaItem();
        item.name = name;
        // Example: dtbq_kun.json gives name 困了, pngassetspath emoji_lot/dtbq_kun.png,
        // svgaassetspath emoji_lot/dtbq_kun.json and tag em_lot_kun.
        item.pngassetspath = "emoji_lot/" + "dtbq_" + num + ".png";
        // Here svgaassetspath holds a .json path, so readers of the field must accept both
        // formats.
        item.svgaassetspath = "emoji_lot/" + "dtbq_" + num + ".json";
        item.tag = "em_lot_" + tag;
        items.add(item);
    }

    /**
     * The keys here follow the svga file names and differ from the lottie set. For example, dazh
     * is mapped here while the lottie switch uses gdazh and bdazh for the same text.
     */
    private static void addEmojiSvgaItem(ArrayList<EmojiSvgaItem> items, String num, String name, String tag) {
        if (StringUtil.isEmptyOrNull(name)) {
            switch (tag) {
                case "dazh":
                    name = "打招呼";
                    break;
                case "milian":
                    name = "迷恋";
                    break;
                case "zuoqq":
                    name = "左亲亲";
                    break;
                case "baodeng":
                    name = "爆灯";
                    break;
                case "fahuo":
                    name = "发火";
                    break;
                case "daxiao":
                    name = "大笑";
                    break;
                case "youqq":
                    name = "右亲亲";
                    break;
                case "guzhang":
                    name = "鼓掌";
                    break;
                case "huaixiao":
                    name = "坏笑";
                    break;
                case "koubs":
                    name = "抠鼻屎";
                    break;
                case "leihh":
                    name = "泪哗哗";
                    break;
                case "xihuan":
                    name = "喜欢";
                    break;
                case "wuyu1":
                    name = "无语";
                    break;
                case "keai":
                    name = "可爱";
                    break;
                case "kuku":
                    name = "哭哭";
                    break;
                case "diantou":
                    name = "点头";
                    break;
            }
        }
        EmojiSvgaItem item = new EmojiSvgaItem();
        item.name = name;
        item.pngassetspath = "emoji_svga/" + "dtbq_" + num + ".png";
        item.svgaassetspath = "emoji_svga/" + "dtbq_" + num + ".svga";
        item.tag = "em_svga_" + tag;
        items.add(item);
    }

    /**
     * Follows the same pattern as addShaiziItem for the zhadan_lot folder, producing .json
     * animation paths and zd_lot_ tags.
     */
    private static void addBombItem(ArrayList<EmojiSvgaItem> items, String num, String name, String tag) {
        EmojiSvgaItem item = new EmojiSvgaItem();
        item.name = name;
        item.pngassetspath = "zhadan_lot/" + "zhadan_" + num + ".png";
        item.svgaassetspath = "zhadan_lot/" + "zhadan_" + num + ".json";
        item.tag = "zd_lot_" + tag;
        items.add(item);
    }

    /**
     * The paths use index 0 while the tag suffix is 1, so this entry points at
     * shaizi_svga/shaizi_0.svga but is tagged sz_svga_1. It appears only in getEmojiItems' list,
     * so findEmojiItemByTag can return it. findDiceOrBombItemByTag with the same tag only matches
     * a scanned shaizi_1.svga.
     */
    private static void addDefaultDiceItem(ArrayList<EmojiSvgaItem> items) {
        int num = 0;
        EmojiSvgaItem item = new EmojiSvgaItem();
        item.name = "骰子";
        item.pngassetspath = "shaizi_svga/" + "shaizi_" + num + ".png";
        item.svgaassetspath = "shaizi_svga/" + "shaizi_" + num + ".svga";
        item.tag = "sz_svga_" + 1;
        items.add(item);
    }

    /**
     * Same shape for the bomb default: paths use zhadan_0, the tag is zd_lot_1 and the name is 炸弹.
     */
    private static void addDefaultBombItem(ArrayList<EmojiSvgaItem> items) {
        int num = 0;
        EmojiSvgaItem item = new EmojiSvgaItem();
        item.name = "炸弹";
        item.pngassetspath = "zhadan_lot/" + "zhadan_" + num + ".png";
        item.svgaassetspath = "zhadan_lot/" + "zhadan_" + num + ".json";
        item.tag = "zd_lot_" + 1;
        items.add(item);
    }
}
