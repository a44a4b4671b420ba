/*
 * Wraps one PlistQqEmojiInfo so it can be passed around as a serializable object.
 */
package com.bratetix.commonapp.pojo.emoticon;

import com.bratetix.commonapp.module.message.chat.emoji.PlistQqEmojiInfo;

import java.io.Serializable;

/**
 * 表情点击时的对象
 */
public class EmojiClickEvent implements Serializable {
    public PlistQqEmojiInfo plistQqEmojiInfo;
}
