/*
 * Serializable category entry with an id, a cover, an int drawable and a selection flag.
 */
package com.bratetix.commonapp.pojo.emoticon;

import java.io.Serializable;

public class EmoticonCateItem implements Serializable {
    public String id;
    public String cover;
    public int drawable;
    public boolean selected;//是否被选中
}
