package com.bratetix.commonapp.cache.level;

import java.io.Serializable;

/**
 * One user level: its number, name and the experience band [min, max] it covers.
 */
public class UserLevel implements Serializable {
    public String level;
    public String name;
    public String min;
    public String max;
}
