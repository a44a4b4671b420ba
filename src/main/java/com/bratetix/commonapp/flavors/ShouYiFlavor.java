/*
 * Builds the ShouYiFragmentItem configuration list; the returned list holds a single item, the one
 * whose tag is 0.
 */
package com.bratetix.commonapp.flavors;

import com.bratetix.commonapp.module.personalfunc.shouyi.shouyiconfig.ShouYiFragmentItem;

import java.util.ArrayList;

public class ShouYiFlavor {

    public static ArrayList<ShouYiFragmentItem> buildShouYiItems() {

        ShouYiFragmentItem item = new ShouYiFragmentItem();

        item.tag = 0;

        ShouYiFragmentItem item2 = new ShouYiFragmentItem();
        item2.tag = 4;

        ArrayList<ShouYiFragmentItem> list = new ArrayList<>();
        list.add(item);


        return list;
    }
}
