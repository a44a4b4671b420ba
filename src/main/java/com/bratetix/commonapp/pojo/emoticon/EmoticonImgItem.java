/*
 * Serializable record of one emoticon's directory, file name and type, with an optional
 * PlistQqEmojiInfo.
 */
package com.bratetix.commonapp.pojo.emoticon;

import com.bratetix.commonapp.module.message.chat.emoji.PlistQqEmojiInfo;

import java.io.Serializable;

/**
 * 表情对象
 */
public class EmoticonImgItem implements Serializable {
    /**
     * These codes are "0" and "1", unlike EmoticonItem's "2" and "3" under the same names.
     */
    public static final String TYPE_EMOJI = "0";
    public static final String TYPE_EMOTICON = "1";

    public String dir; //文件夹名字
    public String file; //文件名
    public String type; //类型 :TYPE_EMOJI;TYPE_EMOTICON
    public PlistQqEmojiInfo plistQqEmojiInfo;


}
