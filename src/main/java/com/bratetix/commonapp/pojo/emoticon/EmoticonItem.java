/*
 * Describes one emoticon pack with its price, files and purchase flag. getIsBuy and setIs_buy read
 * and write is_buy, and IS_BUY_OK is the purchased value.
 */
package com.bratetix.commonapp.pojo.emoticon;

import com.bratetix.commonapp.module.message.chat.emoji.PlistQqEmojiInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class EmoticonItem implements Serializable {

    public static final String TYPE_EMOJI = "2";//emoji表情
    public static final String TYPE_EMOTICON = "3";//表情贴

    public static final String IS_BUY_OK = "1";//已购买

    public String id;
    public String cover;
    public String name;
    public String title;
    public String price;
    public String dir;
    public String sku;
    public String icon;
    public String type;
    public String is_buy;//1 已购买

    public ArrayList<String> files;


    public PlistQqEmojiInfo plistQqEmojiInfo;

    /**
     * Returns true only when is_buy equals "1". equals is called on is_buy itself, so the field
     * must be set before this call.
     */
    public boolean getIsBuy() {

        return is_buy.equals(IS_BUY_OK);
    }


    public void setIs_buy(String is_buy) {
        this.is_buy = is_buy;
    }

}
