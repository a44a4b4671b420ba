package com.bratetix.commonapp.pojo.user.bottomtag;

import java.io.Serializable;

/**
 * One tab under a user's page. resIdOn/resIdNo are local drawables, listSize the count shown
 * beside the name once the tab's list has loaded.
 */
public class UserBottomItem implements Serializable {

    public String name;
    public String type;
    public String defaulton;
    public int resIdOn;
    public int resIdNo;
    public int listSize;
    public boolean selected;

    public boolean isDefaultOn() {
        return "1".equals(defaulton);
    }
}
