/*
 * Base class with an empty default; subclasses override onCateSelected.
 */
package com.bratetix.commonapp.module.room.taglist;

/**
 * 选中了一个分类(名称和分类 id)；选了"不限"时两者都是空串
 */
public class CateSelectCallback {
    public void onCateSelected(String name, String cateid) {
    }
}
