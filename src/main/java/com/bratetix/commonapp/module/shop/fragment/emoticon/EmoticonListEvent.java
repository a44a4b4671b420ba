/*
 * Carries one emoticon list result: list is null on failure, and hashCode holds the tag of the
 * fragment that asked.
 */
package com.bratetix.commonapp.module.shop.fragment.emoticon;

import com.bratetix.commonapp.pojo.emoticon.EmoticonItem;

import java.io.Serializable;
import java.util.ArrayList;

public class EmoticonListEvent implements Serializable {
    public ArrayList<EmoticonItem> list;
    public int hashCode;
}
