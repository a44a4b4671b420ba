package com.bratetix.commonapp.pojo.dynamic.top.extra;

import java.io.Serializable;

/**
 * One tab of the extra dynamic screen; only "1" in defaulton makes it the default tab.
 */
public class DynamicExTopItem implements Serializable {

    public String name;
    public String type;
    public String defaulton;
    public boolean selected;
}
