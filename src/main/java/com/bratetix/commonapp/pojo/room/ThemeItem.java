/*
 * One room theme option: a numeric id, its words, and ischoose, where "1" means chosen.
 */
package com.bratetix.commonapp.pojo.room;

import java.io.Serializable;

public class ThemeItem implements Serializable {
    public int id;
    public String words;
    public String ischoose;//0：否，1：是
}
