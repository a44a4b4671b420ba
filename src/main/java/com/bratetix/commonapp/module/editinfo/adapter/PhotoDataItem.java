/*
 * Describes one entry in the photo grid: either a picture with a path, or the add placeholder
 * built by the no-argument constructor. PhotoAdapter reads isPhoto, photoType, isUrlPath and
 * enable to choose the layout, the image loader, the click event and the delete button's
 * visibility.
 */
package com.bratetix.commonapp.module.editinfo.adapter;

import java.io.Serializable;

public class PhotoDataItem implements Serializable {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_ADD = 1;
    public static final int TYPE_AVATAR = 2;//头像
    public static final int TYPE_COVER = 3;//封面

    public boolean isPhoto;
    public String path;
    public String file;
    /**
     * When false, the adapter hides this item's delete button.
     */
    public boolean enable = true;
    public int photoType;

    /**
     * When true, a TYPE_NORMAL photo's path is loaded as a URL instead of as a local file.
     */
    public boolean isUrlPath = false;

    public PhotoDataItem() {
        isPhoto = false;
    }

    public PhotoDataItem(String path) {
        isPhoto = true;
        this.path = path;
    }

    public PhotoDataItem(String path, String file) {
        isPhoto = true;
        this.path = path;
        this.file = file;
    }
}
