package com.bratetix.commonapp.pojo.shop.guizu;

import java.io.Serializable;

/**
 * One privilege of a noble level. level is "1" to "5"; the item is lit when the bought level is at
 * least its own. imgResIdOn/imgResIdNo are local drawables.
 */
public class TeQuanItem implements Serializable {

    public String level;
    public String name;
    public String txt;
    public int imgResIdOn;
    public int imgResIdNo;

    /**
     * An empty or non-numeric level counts as 0.
     */
    public int getLevel() {
        try {
            return Integer.parseInt(level);
        } catch (Exception e) {
            return 0;
        }
    }
}
