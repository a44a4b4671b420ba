/*
 * Holds a single public list of DynamicItem entries and nothing more.
 */
package com.bratetix.commonapp.module.dynamic;

import com.bratetix.commonapp.pojo.dynamic.DynamicItem;

import java.util.ArrayList;

public class LittleVideoListStatus {
    public ArrayList<DynamicItem> list;
}
