/*
 * Holds one list of DynamicItem entries in a single public field.
 */
package com.bratetix.commonapp.module.dynamic;

import com.bratetix.commonapp.pojo.dynamic.DynamicItem;

import java.util.ArrayList;

/**
 * The user's own posts.
 */
public class MyDyanmicListStatus {
    public ArrayList<DynamicItem> list;
}
