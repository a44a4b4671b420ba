/*
 * Carries a single path string inside a serializable object.
 */
package com.bratetix.commonapp.pojo.emoticon;

import java.io.Serializable;

/**
 * 点击表情的传递事件对象
 */
public class EmoticonClickEvent implements Serializable {
    public String path;
}
