package com.bratetix.commonapp.module.chatgroup.contact;

import lib.util.StringUtil;
import lib.util.pinyin4j.PinYinUtil;

/**
 * Sort letters of names for lettered lists: the upper-case pinyin initial, "#" for anything that
 * is no letter, and "管" for group owners and admins so they sort first.
 */
public class ContactSorter {

    public String getPinyin(String name) {
        if (StringUtil.isEmptyOrNull(name)) {
            return "";
        }
        return PinYinUtil.toPinYin(name);
    }

    public String getFirstLetter(String name) {
        String pinyin = getPinyin(name);
        if (pinyin.isEmpty()) {
            return "#";
        }
        String first = pinyin.substring(0, 1).toUpperCase();
        if (first.matches("[A-Z]")) {
            return first;
        }
        return "#";
    }

    public String getSortLetter(String name, boolean isTopAdmin) {
        if (isTopAdmin) {
            return "管";
        }
        return getFirstLetter(name);
    }
}
