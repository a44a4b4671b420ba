/*
 * Serializable entry for one picture. The no-argument constructor leaves isPhoto false, while both
 * path constructors set it true; the two-argument form stores its title argument in file.
 */
package com.bratetix.commonapp.module.dynamic.activity.publish;

import java.io.Serializable;

public class PhotoDataItem implements Serializable {
    public boolean isPhoto = false;
    public String path;
    public String file;
    public boolean enable = true;
    public String img_prop;

    public PhotoDataItem() {
    }

    public PhotoDataItem(String path) {
        isPhoto = true;
        this.path = path;
    }

    public PhotoDataItem(String path, String title) {
        isPhoto = true;
        this.path = path;
        this.file = title;
    }
}
